/* Stand-in for AMap's 3D map SDK (com.amap.api.maps.UiSettings): the map's controls, which a map that
   draws nothing does not show. */
package com.amap.api.maps;

public final class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
