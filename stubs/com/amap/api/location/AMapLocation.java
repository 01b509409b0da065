/* Stand-in for AMap's location SDK (com.amap.api.location.AMapLocation): an Android Location with
   an error code and the address parts that the host's Geocoder gives for it. */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {

    private int mErrorCode;
    private Address mAddress;

    AMapLocation(Location location, Address address) {
        super(location);
        mAddress = address;
    }

    AMapLocation(int errorCode) {
        super("");
        mErrorCode = errorCode;
    }

    /** 0 for a fix; otherwise why there is none. */
    public int getErrorCode() {
        return mErrorCode;
    }

    public String getAddress() {
        return mAddress == null ? null : mAddress.getAddressLine(0);
    }

    public String getProvince() {
        return mAddress == null ? null : mAddress.getAdminArea();
    }

    public String getCity() {
        return mAddress == null ? null : mAddress.getLocality();
    }

    public String getDistrict() {
        return mAddress == null ? null : mAddress.getSubLocality();
    }

    public String getStreet() {
        return mAddress == null ? null : mAddress.getThoroughfare();
    }
}
