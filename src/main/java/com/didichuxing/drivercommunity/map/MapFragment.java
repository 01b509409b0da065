/*
 * Hosts an AMap MapView in a fragment whose layout comes from getContentViewLayout, and passes the
 * fragment's resume, pause, save and destroy events on to the view. onCreateView must run before
 * any other map method, because it finds mMapView and calls its onCreate. The map is set up with
 * no zoom buttons, traffic layer or my-location layer. Every addMarker overload ends in the
 * BitmapDescriptor form, which records the marker in mMarkers so clearMarks and onDestroy can
 * remove it. The moveTo overloads and setZoomSpan move the camera to a point, a point and zoom, or
 * a box that holds a set of points.
 */
package com.didichuxing.drivercommunity.map;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 地图
 */
public class MapFragment extends BaseFragment {

    private MapView mMapView;
    /**
     * Every marker added through addMarker; clearMarks empties it.
     */
    private List<Marker> mMarkers = new ArrayList<>();

    /**
     * Builds the smallest bounds that hold every point in the list; the list must not be null.
     */
    private LatLngBounds getLatLngBounds(List<LatLng> latLngList){
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng latLng : latLngList) {
            builder.include(latLng);
        }
        return builder.build();
    }

    /**
     * Draws a view that has no parent. It measures with UNSPECIFIED so the view takes its wrapped
     * size, lays it out at that size, then reads the drawing cache. Without measure and layout the
     * view has zero size and the cache would be empty.
     */
    public static Bitmap getViewBitmap(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        v.buildDrawingCache();
        Bitmap bitmap = v.getDrawingCache();
        return bitmap;
    }

    private void initview(Bundle savedInstanceState, View root) {
        mMapView = (MapView) root.findViewById(R.id.map);
        // The MapView must get onCreate with the saved state before getMap or any other lifecycle
        // call.
        mMapView.onCreate(savedInstanceState);

        final AMap aMap = mMapView.getMap();

        aMap.getUiSettings().setZoomControlsEnabled(false); // 不需要地图自带的加减按钮
        aMap.setTrafficEnabled(false); // 不需要交通信息
        aMap.setMyLocationEnabled(false); // 不显示我的位置
    }

    public Marker addMarker(double latitude, double longitude, View customView, float Offset_x, float Offset_y, Object object) {
        LatLng latLng = new LatLng(latitude, longitude);

        return addMarker(latLng, customView, Offset_x, Offset_y, object);
    }

    public Marker addMarker(LatLng latLng, View customView, float Offset_x, float Offset_y, Object object) {
        // Turns the view into a marker icon with BitmapDescriptorFactory.fromView.
        return addMarker(latLng, BitmapDescriptorFactory.fromView(customView), Offset_x, Offset_y, object);
    }

    /**
     * The offsets are the anchor as fractions of the icon size. For example, (0.5, 1) puts the
     * icon's bottom centre on the point.
     */
    public Marker addMarker(LatLng latLng, BitmapDescriptor bitmapDescriptor, float Offset_x, float Offset_y, Object object) {

        // Rejects an anchor outside [0, 1] on either axis; for example, 1.2 throws before any
        // marker is made.
        if (Offset_x < 0 || Offset_x > 1 || Offset_y < 0 || Offset_y > 1) {
            throw new IllegalArgumentException("Anchor x, y range must in [0, 1]");
        }

        MarkerOptions markerOption = new MarkerOptions();
        markerOption
                .icon(bitmapDescriptor)
                .position(latLng)
                .anchor(Offset_x, Offset_y)
                .draggable(false);

        Marker marker = mMapView.getMap().addMarker(markerOption);
        // Attaches the caller's object so it can be read back from the marker with getObject.
        marker.setObject(object);
        // clearMarks needs this list; markers added straight through getAMap are not tracked.
        mMarkers.add(marker);

        return marker;
    }

    /**
     * Removes and destroys every tracked marker, then empties the list, so a second call returns
     * at once.
     */
    public void clearMarks() {
        if (mMarkers == null || mMarkers.isEmpty()) {
            return;
        }

        for (Marker mMarker : mMarkers) {
            if (mMarker.isInfoWindowShown()) {// 清除图层前先隐藏信息框
                mMarker.hideInfoWindow();
            }
            mMarker.remove();
            mMarker.destroy();
        }

        mMarkers.clear();
    }

    public AMap getAMap() {
        return mMapView.getMap();
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_mapview;
    }

    public void moveTo(double latitude, double longitude, int zoom, AMap.CancelableCallback callback, boolean animated) {
        LatLng latLng = new LatLng(latitude, longitude);

        moveTo(latLng, zoom, callback, animated);
    }

    public void moveTo(double latitude, double longitude, boolean animated) {
        LatLng latLng = new LatLng(latitude, longitude);

        moveTo(latLng, animated);
    }

    /**
     * With animated false the camera jumps at once and the callback is not used; it is passed only
     * to animateCamera.
     */
    public void moveTo(LatLng latLng, int zoom, AMap.CancelableCallback callback, boolean animated) {
        if (animated) {
            mMapView.getMap().animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom), callback);
        } else {
            mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
        }
    }

    /**
     * Keeps the current zoom and only centres the map on the point.
     */
    public void moveTo(LatLng latLng, boolean animated) {
        if (animated) {
            mMapView.getMap().animateCamera(CameraUpdateFactory.newLatLng(latLng));
        } else {
            mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class inflates the layout; initview must come next so mMapView exists before
        // the other lifecycle callbacks use it.
        View root = super.onCreateView(inflater, container, savedInstanceState);

        initview(savedInstanceState, root);

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Markers are cleared before the map view is destroyed, while their map is still alive.
        clearMarks();
        mMapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Fits the camera so every point shows inside the given padding, in pixels, with no animation.
     * The padding order is left, right, top, bottom.
     */
    public void setZoomSpan(ArrayList<LatLng> latLngs,
                            int padding_left, int padding_right,
                            int padding_top, int padding_bottom) {
        LatLngBounds latLngBounds = getLatLngBounds(latLngs);
        mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, padding_left, padding_right, padding_top, padding_bottom));
    }
}
