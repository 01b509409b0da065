/* Stand-in for AMap's 3D map SDK (com.amap.api.maps.model.BitmapDescriptor): a marker icon, which a
   map that draws nothing does not keep. */
package com.amap.api.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
