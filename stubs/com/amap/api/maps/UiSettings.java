/* Stand-in for AMap's 3D map SDK (com.amap.api.maps.UiSettings). */
package com.amap.api.maps;

public final class UiSettings {

    boolean mZoomControlsEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }
}
