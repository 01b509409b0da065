/*
 * Shows a single location on an AMap map as a custom marker. showLocation stores the coordinates
 * and builds a camera position from the public zoom, tilt and bearing fields. It moves the camera
 * either instantly or with an animation. It then renders the given View into a bitmap and adds
 * that bitmap as the map's only draggable marker. The view passes itself as the animation
 * callback, and both callback methods do nothing.
 */
package com.garmetro.wave.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class LocationView extends MapView implements AMap.CancelableCallback {

    private LatLng latLng;
    private MarkerOptions markerOptions;
    private Marker marker;

    /**
     * These public camera settings are read on every showLocation call, so set them before calling
     * it. If animated is false, animationDuration is ignored.
     */
    public boolean animated = false;
    public long animationDuration = 0;
    public float zoom = 0f;
    public float tilt = 0f;
    public float bearing = 0f;

    public LocationView(Context context) {
        super(context);
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Measuring with UNSPECIFIED specs lets the view take its natural content size, so the bitmap
     * matches what the view wants to draw, not a parent-imposed size.
     */
    private Bitmap viewToBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // 此处必须进行一次布局,否则bitmap的大小为0.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        // 根据 View 的大小创建 Bitmap
        return Bitmap.createBitmap(view.getDrawingCache());
    }

    /**
     * Relies on latLng already being set, which showLocation does before calling this. Clearing
     * the map first removes all earlier markers, so repeated calls leave exactly one marker.
     */
    private void addLocationMarker(View view, AMap aMap) {
        this.markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(viewToBitmap(view)))
                .position(latLng)
                .draggable(true);
        aMap.clear();
        this.marker = aMap.addMarker(markerOptions);
        this.marker.showInfoWindow();
    }

    /**
     * The callback is only handed to animateCamera, so on the instant moveCamera path neither
     * onFinish nor onCancel is ever invoked.
     */
    private void moveCameraTo(CameraUpdate cameraUpdate, CancelableCallback callback, AMap aMap) {
        if (animated) {
            aMap.animateCamera(cameraUpdate, animationDuration, callback);
        } else {
            aMap.moveCamera(cameraUpdate);
        }
    }

    public void showLocation(double latitude, double longitude, View view, AMap aMap) {
        this.latLng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
        CameraPosition cameraPosition = new CameraPosition(latLng, zoom, tilt, bearing);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        moveCameraTo(cameraUpdate, this, aMap);
        // The camera update is only requested here, so when animated the marker is added while the
        // camera is still moving.
        addLocationMarker(view, aMap);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }

}
