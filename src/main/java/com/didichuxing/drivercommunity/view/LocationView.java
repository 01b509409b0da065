/*
 * Wraps an AMap map view that shows places as markers drawn from ordinary Android views. Each
 * constructor turns off zoom controls, traffic and the my-location layer before use. Callers set
 * the public camera fields first; showLocation then builds a camera position from them, moves or
 * animates there through applyCamera, and drops a marker whose icon is a bitmap snapshot of the
 * given view, while fitBounds frames a list of points instead.
 */
package com.didichuxing.drivercommunity.view;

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
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class LocationView<T> extends MapView implements AMap.CancelableCallback {

    /**
     * Read at each applyCamera call: when true the camera animates over animationDuration
     * milliseconds, otherwise it jumps at once.
     */
    public boolean animated = false;
    public long animationDuration = 0;

    /**
     * Read by showLocation together with tilt and bearing when it builds the camera position, so
     * set them before calling it.
     */
    public float zoom = 0;
    public float tilt = 0;
    public float bearing = 0;

    public LocationView(Context context) {
        super(context);

        configureMap();
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        configureMap();
    }

    public LocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        configureMap();
    }

    /**
     * Measures the view with no size limit and lays it out at its natural size, so a view never
     * attached to a window still gets a size and can be drawn into its cache bitmap.
     */
    public static Bitmap captureView(View v) {

        v.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        return v.getDrawingCache();
    }

    private LatLngBounds buildBounds(List<LatLng> latlongs) {
        LatLngBounds.Builder builder = LatLngBounds.builder();

        for (LatLng latlong : latlongs) {
            builder.include(latlong);
        }

        return builder.build();
    }

    private void configureMap() {

        AMap map = getMap();
        map.getUiSettings().setZoomControlsEnabled(false);
        //显示实时交通状况
        map.setTrafficEnabled(false);
        map.setMyLocationEnabled(false); // false: 不在地图上显示当前的位置；ture: 显示当前的位置
    }

    /**
     * The marker's icon is a snapshot, so later changes to the view do not show on the map; data
     * is attached to the marker and may be null.
     */
    public Marker addViewMarker(LatLng latLng, View view, AMap map, T data) {

        MarkerOptions optionTitle = new MarkerOptions();
        optionTitle.icon(BitmapDescriptorFactory.fromBitmap(captureView(view)))
                .position(latLng)
                .draggable(true);

        Marker marker = map.addMarker(optionTitle);
        marker.setObject(data); // 绑定数据， 用于在Marker点击时的回调

        return marker;
    }

    public void clearMap() {
        AMap map = getMap();
        map.clear();
    }

    public void showLocation(double latitude, double longitude, View view, AMap map) {
        LatLng latLng = new LatLng(latitude, longitude);
        CameraUpdate cameraUpdateFactory = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, tilt, bearing));
        applyCamera(cameraUpdateFactory, this, map);
        addViewMarker(latLng, view, map, null);
    }

    /**
     * Always jumps without animation, ignoring the animated flag.
     */
    public void fitBounds(AMap map, ArrayList<LatLng> latlongs, int leftPadding, int rightPadding, int topPadding, int bottomPadding) {
        map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(buildBounds(latlongs),
                leftPadding, rightPadding, topPadding, bottomPadding));

    }


    public void applyCamera(CameraUpdate update, AMap.CancelableCallback callback, AMap map) {
        if (animated) {
            map.animateCamera(update, animationDuration, callback);
        } else {
            map.moveCamera(update);
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onCancel() {

    }
}
