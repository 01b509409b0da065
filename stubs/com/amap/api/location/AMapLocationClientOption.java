/* Stand-in for AMap's location SDK (com.amap.api.location.AMapLocationClientOption). */
package com.amap.api.location;

public class AMapLocationClientOption {

    boolean mOnceLocation;

    /** true: the client stops after reporting one fix. */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        mOnceLocation = onceLocation;
        return this;
    }
}
