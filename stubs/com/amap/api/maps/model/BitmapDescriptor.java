/* Stand-in for AMap's 3D map SDK (com.amap.api.maps.model.BitmapDescriptor): a marker icon. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
