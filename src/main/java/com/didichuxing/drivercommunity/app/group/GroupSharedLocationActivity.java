/*
 * Shows where the members of a group last shared their location, as markers on an AMap map
 * fragment and as rows in a list under it. onCreate wires the map listeners and the adapter, then
 * asks for the list. Every response resets the lists, the marker map, the selection and the map
 * markers before rebuilding them, so a refresh never leaves stale markers behind. A tap on a list
 * row or on a marker both go through clickMarker, which keeps at most one marker selected with its
 * info window open. The title bar menu offers hiding one's own location, which closes the screen
 * on success, or opening a guide page.
 */
package com.didichuxing.drivercommunity.app.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter;
import com.didichuxing.drivercommunity.map.MapFragment;
import com.didichuxing.drivercommunity.model.GroupSharedLocation;
import com.didichuxing.drivercommunity.model.GroupSharedLocationList;
import com.didichuxing.drivercommunity.model.NoneResponse;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.ApiUrls;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.drivercommunity.widget.adaption.GroupSharedLoactionAdapter;
import com.garmetro.wave.util.DisplayUtils;
import com.garmetro.wave.util.ToastUtil;
import com.garmetro.wave.view.CircleImageView;
import com.garmetro.wave.widget.WaveDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 群共享位置
 */
public class GroupSharedLocationActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener {

    @Bind(R.id.group_shared_location_rv)
    ListView mLVGroupSharedLocation;

    /**
     * Backed by groupManagers itself, so clearing and refilling that list and then notifying is
     * all a refresh needs.
     */
    private GroupSharedLoactionAdapter groupSharedLoactionAdapter;

    private MapFragment mMapView = null;
    /**
     * Row order here is the order onItemClick uses to look up a member by position.
     */
    private ArrayList<GroupSharedLocation> groupManagers = new ArrayList<GroupSharedLocation>();
    /**
     * Holds only members that have both coordinates, and is used to fit the camera around them.
     */
    private ArrayList<LatLng> latLngs = new ArrayList<LatLng>();

    /**
     * Keyed by driver id and holding only members that have a marker. A repeated id replaces the
     * earlier entry.
     */
    private HashMap<String, Marker> mMarkers = new HashMap<String, Marker>();

    /**
     * The selected marker, or null when nothing is selected.
     */
    private Marker mLastMarker;

    private GroupSharedLocationPopupWindow mDialog;

    private String mDriverId; // 自己的Driver——id

    /**
     * Hiding one's own location closes the screen once the server accepts it; on failure the user
     * stays here.
     */
    private ApiCallback<NoneResponse> hidelistener = new ApiCallback<NoneResponse>() {
        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(NoneResponse response) {
            hideLoading();
            finish();
        }

        @Override
        public void onFailure(String errNo, String errMsg) {
            hideLoading();
        }
    };

    private ApiCallback<GroupSharedLocationList> listener = new ApiCallback<GroupSharedLocationList>(false) {

        @Override
        public Object getData() {
            return getNetworkTag();
        }

        // Reset order matters: the selection and the marker map are cleared along with the map
        // markers, so no later click restyles a marker that is gone.
        @Override
        public void onSuccess2(GroupSharedLocationList list) {
            hideLoading();

            setTitle(list.group_name);

            latLngs.clear();
            mMarkers.clear();
            mLastMarker = null;
            mMapView.clearMarks();
            groupManagers.clear();

            if (list.list != null) {
                groupManagers.addAll(list.list);
            }
            groupSharedLoactionAdapter.notifyDataSetChanged();

            // Must be set before the marker loop below, because getMarkerView compares every
            // member against it to choose the own-avatar layout.
            mDriverId = list.driver_id;

            if (list.list != null && !list.list.isEmpty()) {
                double latitude, longitude;
                for (GroupSharedLocation manager : list.list) {
                    // Members missing either coordinate still show in the list but get no marker
                    // and are left out of the camera fit.
                    if (!TextUtils.isEmpty(manager.latitude)
                            && !TextUtils.isEmpty(manager.longitude)) {
                        latitude = Double.valueOf(manager.latitude);
                        longitude = Double.valueOf(manager.longitude);
                        LatLng sourceLatLng = new LatLng(latitude, longitude);
                        latLngs.add(sourceLatLng);

                        Marker marker = addMarker(manager);
                        mMarkers.put(manager.driver_id, marker);
                    }
                }

                if (!latLngs.isEmpty()) {
                    // The list height is the row height times the member count, capped at 275 dp.
                    // For example, with 100 px rows, 3 members and a cap of 550 px at density 2,
                    // this gives min(550, 300) = 300 px. The count covers all members, including
                    // those without a marker.
                    int listHeight = Math.min(DisplayUtils.dpToPx(275),
                            getResources()
                                    .getDimensionPixelSize(R.dimen.list_location_share_item_height)
                                    * list.list.size());
                    // Centers the map in the part of the screen above the list. On a 1080x1920
                    // screen with a 300 px list, that point is (540, 810).
                    mMapView.getAMap().setPointToCenter(DisplayUtils.getScreenWidth(GroupSharedLocationActivity.this) / 2,
                            (DisplayUtils.getScreenHeight(GroupSharedLocationActivity.this) - listHeight) / 2);
                    final int padding = DisplayUtils.dpToPx(32);
                    // The padding is 32 dp; the list height is added to the last margin, in line
                    // with the center shift above, so the fitted markers avoid the area the list
                    // covers.
                    mMapView.setZoomSpan(latLngs, padding / 2, padding / 2, padding, listHeight + padding);
                }

            } else {
                // A group with no members at all gets the dialog whose confirm button closes the
                // screen.
                showErrorDialog(getString(R.string.share_group_no_locations));
            }
        }

        @Override
        public void onFailure(String errNo, String errMsg) {
            hideLoading();
            // The message reads "msg[errNo]". Only code 030020 gets the blocking dialog that
            // finishes the activity; any other error is a toast and the screen stays open.
            String text = errMsg + "[" + errNo + "]";
            // 错误码 有错误dialog
            if ("030020".equals(errNo)) {
                showErrorDialog(text);
            } else {
                ToastUtil.show(GroupSharedLocationActivity.this, text);
            }
        }
    };

    /**
     * The anchor (0.5, 0.5) centers the icon on the point. The member is attached as the marker's
     * object, which updateMarker and getInfoWindow read back.
     */
    private Marker addMarker(GroupSharedLocation manager) {
        double latitude = Double.valueOf(manager.latitude);
        double longitude = Double.valueOf(manager.longitude);
        LatLng sourceLatLng = new LatLng(latitude, longitude);

        final Marker marker = mMapView.addMarker(sourceLatLng,
                getMarkerView(manager, false), 0.5f, 0.5f, manager);
        return marker;
    }

    /**
     * Selecting the marker that is already selected does nothing, so its info window stays open.
     * Otherwise the old marker goes back to its normal icon before the new one is highlighted.
     */
    private void clickMarker(Marker marker) {
        if (marker != mLastMarker) {
            if (mLastMarker != null) {
                updateMarker(mLastMarker, false);
            }

            updateMarker(marker, true);
            mLastMarker = marker;
        }
    }

    /**
     * dismissAllowingStateLoss lets the popup close even after the activity's state has been
     * saved.
     */
    private void dismiss() {
        if (mDialog != null) {
            mDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Picks one of three layouts: the selected marker, the viewer's own marker with their avatar,
     * or the default marker for everyone else. The layout is chosen in that order, so selection
     * takes precedence over being oneself.
     */
    private View getMarkerView(GroupSharedLocation manager, boolean selected) {
        View view = null;
        if (selected) {
            view = LayoutInflater.from(this).inflate(R.layout.shared_location_selected_marker, null);
        } else if (mDriverId.equals(manager.driver_id)) {
            view = LayoutInflater.from(this).inflate(R.layout.shared_location_oneself, null);

            CircleImageView icon = (CircleImageView) view.findViewById(R.id.icon);
            View markerView = view;

            Glide.with(this).load(manager.driver_img).placeholder(R.drawable.default_user)
                    .error(R.drawable.default_user).into(new GlideDrawableImageViewTarget(icon) {

                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    icon.setImageDrawable(resource);
                    // refresh the own marker once the avatar has loaded
                    Marker marker = mMarkers.get(manager.driver_id);
                    if (marker != null && !marker.isInfoWindowShown()) {
                        marker.setIcon(BitmapDescriptorFactory
                                .fromBitmap(MapFragment.getViewBitmap(markerView)));
                    }
                }
            });

        } else {
            view = LayoutInflater.from(this).inflate(R.layout.shared_location_default_marker, null);
        }

        return view;
    }

    /**
     * Hide asks for confirmation first; the description entry opens the guide page with a title
     * argument. Either way the popup is closed afterwards.
     */
    private void onDialogClick(View v) {
        String desc_url = null;
        switch (v.getId()) {
            case R.id.hide_location:
                desc_url = null;
                showHideLocationDialog();
                break;
            case R.id.description:
                desc_url = null;
                String url = ApiUrls.getStaticUrl("guyu_mobile/static/html/") + "group_location_share_guide.html";
                Bundle args = new Bundle();
                args.putString("PARAM_TITLE", getString(R.string.description));
                UrlRouter.open(this, url, args);
                break;
        }

        if (!TextUtils.isEmpty(desc_url)) {
            Analytics.trackEvent("group_action_clk", desc_url);
        }

        dismiss();
    }

    /**
     * The response goes to listener, which rebuilds all list and map state.
     */
    private void requestMessageList() {
        showLoading();
        DriverApi.fetchPositionIndex(listener);
    }

    /**
     * Its only button closes the dialog and then finishes the activity, so it is used where the
     * screen has nothing usable to show.
     */
    private void showErrorDialog(String text) {
        final WaveDialog dialog = new WaveDialog(this);

        dialog.setTitle(text);

        dialog.addButtons(new WaveDialog.DialogButton() {
            @Override
            public WaveDialog.ButtonType getType() {
                return WaveDialog.ButtonType.POSITIVE;
            }

            @Override
            public String getText() {
                return getString(R.string.confirm);
            }

            @Override
            public View.OnClickListener getListener() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        finish();
                    }
                };
            }
        });
        dialog.show();
    }

    /**
     * Confirm sends the hide request, and hidelistener closes the screen on success. Cancel only
     * closes the dialog.
     */
    private void showHideLocationDialog() {
        final WaveDialog dialog = new WaveDialog(this);
        dialog.setTitle(R.string.hide_location_content);

        dialog.addButtons(new WaveDialog.DialogButton() {
            @Override
            public WaveDialog.ButtonType getType() {
                return WaveDialog.ButtonType.POSITIVE;
            }

            @Override
            public String getText() {
                return getString(R.string.confirm);
            }

            @Override
            public View.OnClickListener getListener() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        showLoading();
                        DriverApi.switchPosition(hidelistener);
                    }
                };
            }

        }, new WaveDialog.DialogButton() {
            @Override
            public WaveDialog.ButtonType getType() {
                return WaveDialog.ButtonType.NEGATIVE;
            }

            @Override
            public String getText() {
                return getString(R.string.cancel);
            }

            @Override
            public View.OnClickListener getListener() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                };
            }
        });
        dialog.show();
    }

    /**
     * The icon is rebuilt from a fresh view for the new state. Only the selected marker shows its
     * info window, which, together with clickMarker, keeps at most one open.
     */
    private void updateMarker(Marker marker, boolean selected) {
        GroupSharedLocation manager = (GroupSharedLocation) marker.getObject();
        marker.setIcon(BitmapDescriptorFactory.fromView(getMarkerView(manager, selected)));
        if (selected) {
            marker.showInfoWindow();
        } else {
            marker.hideInfoWindow();
        }
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_group_shared_location;
    }

    /**
     * Returns null because getInfoWindow supplies the whole window.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * A new view is inflated on each call and filled from the member attached to the marker in
     * addMarker.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View view = LayoutInflater.from(this).inflate(R.layout.shared_location_infowindow, null);
        GroupSharedLocation manager = (GroupSharedLocation) marker.getObject();

        TextView name = (TextView) view.findViewById(R.id.name);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView license_plate = (TextView) view.findViewById(R.id.license_plate);
        TextView state = (TextView) view.findViewById(R.id.state);
        CircleImageView icon = (CircleImageView) view.findViewById(R.id.icon);

        name.setText(manager.driver_name);
        time.setText(manager.location_time);
        license_plate.setText(manager.plate_no);
        state.setText(manager.status);
        Glide.with(this).load(manager.driver_img).placeholder(R.drawable.default_user)
                .dontAnimate().into(icon);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleHasBack(getString(R.string.group_shared_loaction_title));
        // The popup is created once and reused, and is shown only when it is not already added, so
        // a quick second tap cannot show it twice.
        setTitleRightBtn(R.drawable.group_more_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mDialog || !mDialog.isAdded()) {
                    if (mDialog == null) {
                        mDialog = new GroupSharedLocationPopupWindow();
                    }
                    mDialog.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDialogClick(v);
                        }
                    });
                    mDialog.show(getFragmentManager(), "dialog");
                }
            }
        });
        // The map fragment has to be found before the listeners are set, and the adapter has to
        // exist before the first response calls notifyDataSetChanged.
        mMapView = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.location_share_mapview);
        final AMap aMap = mMapView.getAMap();
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        groupSharedLoactionAdapter = new GroupSharedLoactionAdapter(this, groupManagers);
        mLVGroupSharedLocation.setAdapter(groupSharedLoactionAdapter);
        mLVGroupSharedLocation.setOnItemClickListener(this);

        requestMessageList();
    }

    /**
     * Only the selected marker is removed and destroyed here; the other markers are dropped from
     * the lookup map only.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mMarkers.clear();
        latLngs.clear();
        if (mLastMarker != null) {
            mLastMarker.remove();
            mLastMarker.destroy();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Marker marker = mMarkers.get(groupManagers.get(position).driver_id);
        if (marker != null) {
            mMapView.moveTo(marker.getPosition(), true);
            clickMarker(marker);
        } else {
            if (mLastMarker != null) {
                updateMarker(mLastMarker, false);
                mLastMarker = null;
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        clickMarker(marker);
        return true;
    }

    @OnClick(R.id.refresh)
    public void refresh() {
        requestMessageList();
    }
}
