/* Stand-in for AMap's 3D map SDK (com.amap.api.maps.model.MarkerOptions): a marker's position; its
   look (icon, anchor, dragging) is not kept, as the map draws nothing. */
package com.amap.api.maps.model;

public final class MarkerOptions {

    LatLng position;

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }
}
