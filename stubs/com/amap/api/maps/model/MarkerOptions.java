/* Stand-in for AMap's 3D map SDK (com.amap.api.maps.model.MarkerOptions). */
package com.amap.api.maps.model;

public final class MarkerOptions {

    BitmapDescriptor icon;
    LatLng position;
    float anchorU = 0.5f;
    float anchorV = 1f;
    boolean draggable;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** The point of the icon, as fractions of its width and height, that sits on the position. */
    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
