/* Stand-in for AMap's 3D map SDK (com.amap.api.maps.CameraUpdate): a change of the camera. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

    /** The camera after this change, for a map of the given view size. */
    abstract CameraPosition apply(CameraPosition camera, int width, int height);
}
