/* Stand-in for AMap's 3D map SDK (com.amap.api.maps.model.Marker): a marker kept by a map that draws
   nothing. */
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> mMarkers;
    private final MarkerOptions mOptions;
    private Object mObject;
    private boolean mInfoWindowShown;

    /** Made by AMap.addMarker, which keeps it in markers until it is removed. */
    public Marker(MarkerOptions options, List<Marker> markers) {
        mOptions = options;
        mMarkers = markers;
    }

    public LatLng getPosition() {
        return mOptions.position;
    }

    public void setIcon(BitmapDescriptor icon) {
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    public void showInfoWindow() {
        mInfoWindowShown = true;
    }

    public void hideInfoWindow() {
        mInfoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    public void remove() {
        mMarkers.remove(this);
        mInfoWindowShown = false;
    }

    public void destroy() {
        remove();
        mObject = null;
    }
}
