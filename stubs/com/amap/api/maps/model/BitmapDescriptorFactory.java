/* Stand-in for AMap's 3D map SDK (com.amap.api.maps.model.BitmapDescriptorFactory). */
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptorFactory {

    /**
     * Ignores the bitmap, unlike AMap, which builds the icon from it.
     */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor();
    }
}
