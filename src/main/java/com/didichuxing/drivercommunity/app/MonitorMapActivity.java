/*
 * Shows one driver's latest status and position on a map. onCreate takes the driver from the
 * intent, closing with a toast if it or its id is missing, then fetches the driver's monitor data;
 * the refresh control repeats that fetch. On success the title becomes status plus name, old
 * markers are cleared and, when both coordinates are present, the map moves there and adds a
 * marker view showing status time, plate and location time. When EXTRA_MONITOR_MAP_VISIBLE is
 * true, a title button also opens the driver's report page.
 */
package com.didichuxing.drivercommunity.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter;
import com.didichuxing.drivercommunity.map.MapFragment;
import com.didichuxing.drivercommunity.model.DriverMonitor;
import com.didichuxing.drivercommunity.model.MonitorDriver;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.ApiUrls;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;
import com.garmetro.wave.util.ToastUtil;

public class MonitorMapActivity extends BaseActivity {

    private MapFragment mMapView = null;
    private MonitorDriver mDriver;

    @OnClick(R.id.monitor_refresh)
    public void refresh(){
        request();
    }

    /**
     * Inflates a new view on each call, filled from the response's status time, plate number and
     * location time.
     */
    private View getMarkerView(DriverMonitor driverMonitor) {
        View view = getLayoutInflater().inflate(R.layout.map, null);
        TextView tvStatus = (TextView)view.findViewById(R.id.status);
        TextView tvlicensePlate = (TextView)view.findViewById(R.id.license_plate);
        TextView tvTime = (TextView)view.findViewById(R.id.time);
        tvStatus.setText(driverMonitor.status_time);
        tvlicensePlate.setText(driverMonitor.plate_no);
        tvTime.setText(driverMonitor.location_time);
        return view;
    }

    private void request() {
        showLoading();
        // Sends "driver" as the second argument only for USER_TYPE_NORMAL users; every other user
        // type sends an empty string.
        DriverApi.fetchDriverMonitor(mDriver.driver_id, UserTypeManager.getUserType() == UserTypeManager.USER_TYPE_NORMAL? "driver": "", listener);
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mDriver = (MonitorDriver) getIntent().getSerializableExtra("EXTRA_MONITOR_DRIVER");
        if (mDriver == null || TextUtils.isEmpty(mDriver.driver_id) ) {
            ToastUtil.showToast(this, getString(R.string.dirver_no_info));
            finish();
            // Returning here keeps the rest of setup, and any request, from running without a
            // driver id.
            return;
        }
        setTitleHasBack(mDriver.driver_name);
        // Without the visibility extra the report button is skipped; both paths then look up the
        // map fragment and request.
        if (!getIntent().getBooleanExtra("EXTRA_MONITOR_MAP_VISIBLE", false)) {
            mMapView = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.monitor_mapview);
            request();
            return;
        }

        super.setTitleRightBtn(R.drawable.map_driver_selector, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String url = ApiUrls.getDriverReportUrl(mDriver.driver_id, mDriver.driver_name);
                Bundle bundle = new Bundle();
                bundle.putBoolean("showtitle", false);
                UrlRouter.open(MonitorMapActivity.this, url, bundle);
            }
        });
        // The map fragment must be looked up before request, because the success callback uses
        // mMapView.
        mMapView = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.monitor_mapview);
        request();
    }

    private ApiCallback<DriverMonitor> listener = new ApiCallback<DriverMonitor>() {
        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(final DriverMonitor driverMonitor) {
            hideLoading();
            setTitle(driverMonitor.status + " - " + mDriver.driver_name);
            // Markers are cleared even when the new response has no coordinates, so the map then
            // shows none.
            mMapView.clearMarks();
            if(!TextUtils.isEmpty(driverMonitor.latitude) && !TextUtils.isEmpty(driverMonitor.longitude)) {
                final double latitude = Double.valueOf(driverMonitor.latitude);
                final double longitude = Double.valueOf(driverMonitor.longitude);
                mMapView.moveTo(latitude, longitude, 15, new AMap.CancelableCallback(){
                    @Override
                    public void onCancel() {
                        // The marker is added on both cancel and finish, so it still appears if
                        // the camera move is interrupted.
                        mMapView.addMarker(latitude, longitude, getMarkerView(driverMonitor), 0.5f, 1f, null);
                    }

                    @Override
                    public void onFinish() {
                        mMapView.addMarker(latitude, longitude, getMarkerView(driverMonitor), 0.5f, 1f, null);
                    }
                }, true);
            }
        }

        @Override
        public void onFailure(String errorno, String strMsg) {
            // Failure only hides loading; the title and any marker from an earlier success stay as
            // they were.
            hideLoading();
        }
    };
}
