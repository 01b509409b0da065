/* Stand-in for AMap's location SDK (com.amap.api.location.AMapLocationClient): reads the newest
   last known location of Android's LocationManager providers and reports it, with its address from
   the Geocoder, to the listener on the main thread; an error code when there is none. */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {

    /** No location permission. */
    static final int ERROR_NO_PERMISSION = 12;
    /** No provider has a last known location. */
    static final int ERROR_NO_LOCATION = 13;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private AMapLocation mLastKnownLocation;
    private boolean mStarted;

    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            AMapLocation location = locate();
            if (location.getErrorCode() == 0) {
                mLastKnownLocation = location;
            }
            if (mOption.mOnceLocation) {
                mStarted = false;
            }
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** The fix is reported after this call returns, on the main thread. */
    public void startLocation() {
        mStarted = true;
        mHandler.post(mLocate);
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mLocate);
    }

    /** The last fix this client reported, or null. */
    public AMapLocation getLastKnownLocation() {
        return mLastKnownLocation;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(ERROR_NO_PERMISSION);
        }
        if (newest == null) {
            return new AMapLocation(ERROR_NO_LOCATION);
        }
        return new AMapLocation(newest, address(newest));
    }

    private Address address(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            return null;
        }
    }
}
