/* Stand-in for AMap's 3D map SDK (com.amap.api.maps.MapView): a plain view that draws nothing; its
   map keeps markers and camera, and the camera is kept across saved instance state. */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {

    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";

    private final AMap mMap = new AMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (camera != null) {
            mMap.mCamera = new CameraPosition(new LatLng(camera[0], camera[1]), (float) camera[2], (float) camera[3],
                    (float) camera[4]);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = mMap.mCamera;
        outState.putDoubleArray(KEY_CAMERA, new double[]{c.target.latitude, c.target.longitude, c.zoom, c.tilt, c.bearing});
    }

    /**
     * Does nothing, unlike AMap's MapView, which resumes map rendering here.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.clear();
    }
}
