/* Stand-in for AMap's 3D map SDK (com.amap.api.maps.CameraUpdateFactory). Bounds are fitted in Web
   Mercator with 256 pixel tiles. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    static final float MAX_ZOOM = 19f;

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition camera, int width, int height) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition camera, int width, int height) {
                return new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition camera, int width, int height) {
                return new CameraPosition(target, zoom, camera.tilt, camera.bearing);
            }
        };
    }

    /** Centres the bounds and zooms so that they fit inside the view less the padding. */
    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, final int left, final int right,
                                                   final int top, final int bottom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition camera, int width, int height) {
                double west = x(bounds.southwest.longitude), east = x(bounds.northeast.longitude);
                double north = y(bounds.northeast.latitude), south = y(bounds.southwest.latitude);
                double centreY = (north + south) / 2;
                LatLng target = new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * centreY)))),
                        (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                float zoom = camera.zoom;
                if (width > 0 && height > 0) {
                    double scale = Math.min((width - left - right) / ((east - west) * 256),
                            (height - top - bottom) / ((south - north) * 256));
                    if (scale > 0) {
                        zoom = (float) Math.min(MAX_ZOOM, Math.log(scale) / Math.log(2));
                    }
                }
                return new CameraPosition(target, zoom, camera.tilt, camera.bearing);
            }
        };
    }

    /** Web Mercator x of a longitude, 0..1 west to east. */
    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Web Mercator y of a latitude, 0..1 north to south. */
    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
