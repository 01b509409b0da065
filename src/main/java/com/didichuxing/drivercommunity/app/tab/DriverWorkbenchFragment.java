/*
 * Builds a workbench screen with a grid of metric tiles, a grid of app entries and an optional
 * notice, all filled from one fetchWorkbench response. onViewCreated creates the lists and
 * adapters, then registers with EventBus; onDestroyView unregisters. Data is requested each time
 * the fragment becomes visible and again when a MessageEvent of type UPDATE_APP_CONFIG arrives.
 * setData refills both lists in place, pads the metric list to an even size, shows or hides the
 * notice and keeps the orgId for metric detail screens. Both grids send logged-out users to login
 * instead of acting on the click.
 */
package com.didichuxing.drivercommunity.app.tab;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseFragment;
import com.didichuxing.drivercommunity.app.rank.DriverMetricDetailActivity;
import com.didichuxing.drivercommunity.app.sign.driver.StarActivity;
import com.didichuxing.drivercommunity.app.sign.driver.StarResultActivity;
import com.didichuxing.drivercommunity.eventbus.BaseEvent;
import com.didichuxing.drivercommunity.eventbus.MessageEvent;
import com.didichuxing.drivercommunity.hybrid.router.ParsedUrl;
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter;
import com.didichuxing.drivercommunity.login.LoginManager;
import com.didichuxing.drivercommunity.model.AppListIndex;
import com.didichuxing.drivercommunity.model.Workbench;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.prefs.DriverCommunityPrefs;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.drivercommunity.widget.adaption.AppListAdapter;
import com.didichuxing.drivercommunity.widget.adaption.WorkbenchAdapter;
import com.garmetro.wave.widget.WaveDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DriverWorkbenchFragment extends BaseFragment {
    @Bind(R.id.grid_driver_workbench)
    GridView mWorkbenchGrid;
    @Bind(R.id.app_grid_view)
    GridView mAppGrid;
    @Bind(R.id.driver_workbench_notice_layout)
    LinearLayout mNoticeLayout;
    @Bind(R.id.driver_workbench_notice_text)
    TextView mNoticeText;
    private AppListAdapter mAppAdapter;
    private ArrayList<AppListIndex.AppItem> mAppList;
    private WorkbenchAdapter mAdapter;
    private List<Workbench.MetricData> mDataList;
    /**
     * Org id from the latest successful response, sent to the metric detail screen; it stays null
     * until the first fetch succeeds.
     */
    private String mOrgId;

    /**
     * Creates the two lists that setData later refills, so it must run before any response is
     * applied.
     */
    private void initView() {
        mDataList = new ArrayList<>();
        mAppList = new ArrayList<>();
        mAdapter = new WorkbenchAdapter(getActivity(), mDataList);
        mWorkbenchGrid.setAdapter(mAdapter);
        mWorkbenchGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A logged-out user is sent to login and nothing else happens, so the tap is also
                // not tracked.
                if (!LoginManager.isLoggedIn()) {
                    LoginManager.login(getActivity());
                } else {
                    Workbench.MetricData metricData = mDataList.get(position);
                    // A tile opens detail only when its entry is non-null and its metricId is zero
                    // or more; other tiles ignore taps.
                    if (metricData != null && metricData.metricId >= 0) {
                        Intent intent = new Intent(getActivity(), DriverMetricDetailActivity.class);
                        intent.putExtra("TITLE", metricData.metricDesc);
                        intent.putExtra("RANK_TYPE", metricData.metricId);
                        // mOrgId comes from the last setData call, so tapping before any
                        // successful fetch passes null.
                        intent.putExtra("ORG_ID", mOrgId);
                        startActivity(intent);

                        Analytics.trackEvent("wb_clk", metricData.metricDesc);
                    }
                }

            }
        });

        mAppAdapter = new AppListAdapter(getActivity(), mAppList,
                R.layout.item_driver_app);

        mAppGrid.setAdapter(mAppAdapter);
        mAppGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!LoginManager.isLoggedIn()) {
                    LoginManager.login(getActivity());
                } else {

                    // Entries are read by position from mAppList, the list the app adapter was
                    // built with.
                    AppListIndex.AppItem item = mAppList.get(position);

                    ParsedUrl parsedUrl = ParsedUrl.parse(item.url);
                    // When the URL cannot be parsed, parse returns null and the tap does nothing
                    // and is not tracked.
                    if (parsedUrl != null) {
                        mLogger.d("onItemClick " + parsedUrl.path);
                        // Matching is by prefix, so a path such as /income/detail also takes this
                        // branch. The page arguments are nested under params in the extras handed
                        // to UrlRouter.
                        if (parsedUrl.path.startsWith("/income")) {
                            Bundle fragmentArgs = new Bundle();
                            fragmentArgs.putBoolean("isRootPage", false);
                            fragmentArgs.putString("pageKey", "Income");
                            fragmentArgs.putBoolean("isFromNative", true);

                            Bundle pageExtra = new Bundle();
                            pageExtra.putBundle("params", fragmentArgs);

                            UrlRouter.open(getActivity(), item.url, pageExtra);
                        } else if (parsedUrl.path.startsWith("/driverSign")) {
                            // entry defaults to 0. A missing queryParams, a missing entry key or a
                            // non-numeric value such as abc makes the parse throw or be skipped,
                            // which leaves 0 and opens StarActivity.
                            int entry = 0;
                            try {
                                if (parsedUrl.queryParams != null) {
                                    entry = Integer.parseInt(parsedUrl.queryParams.getString("entry"));
                                }
                            } catch (Exception e) {
                                // ignore
                            }
                            // entry 0 opens StarActivity, entry 1 opens StarResultActivity, and
                            // any other value, for example 2 or -1, shows the star_out_time
                            // dialog.
                            switch (entry) {
                                case 0:
                                    Intent intentStar = new Intent(getActivity(), StarActivity.class);
                                    // Both star screens receive the company stored in
                                    // DriverCommunityPrefs under user_company.
                                    intentStar.putExtra("user_company", DriverCommunityPrefs.getInstance().getCompany());
                                    startActivity(intentStar);
                                    break;
                                case 1:
                                    Intent intentBack = new Intent(getActivity(), StarResultActivity.class);
                                    intentBack.putExtra("user_company", DriverCommunityPrefs.getInstance().getCompany());
                                    startActivity(intentBack);
                                    break;
                                default:
                                    final WaveDialog dialog = new WaveDialog(getActivity());
                                    dialog.setDesc(R.string.star_out_time);
                                    // The dialog has a single positive confirm button whose
                                    // listener only dismisses the dialog.
                                    dialog.addButtons(new WaveDialog.DialogButton[]{new WaveDialog.DialogButton() {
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
                                                }
                                            };
                                        }
                                    }});
                                    dialog.show();
                            }
                        } else {
                            // Every other path opens its URL with the entry title under
                            // PARAM_TITLE.
                            Bundle b = new Bundle();
                            b.putString("PARAM_TITLE", item.title);
                            UrlRouter.open(getActivity(), item.url, b);
                        }

                        // Tracked for every URL that parsed, including the driverSign branch that
                        // shows the dialog.
                        Analytics.trackEvent("app_clk", item.title);

                    }

                }
            }
        });

    }

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_driver_workbench;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any exception from unregistering is ignored, so tearing down the view continues either
        // way.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ignored) {

        }
    }

    @Subscribe
    public void onEventMainThread(final BaseEvent event) {
        // Only a MessageEvent of type UPDATE_APP_CONFIG triggers a new fetch; all other events are
        // ignored.
        if (event instanceof MessageEvent) {
            switch (((MessageEvent) event).getType()) {
                case UPDATE_APP_CONFIG:
                    requestData();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before registering, so an event that calls requestData finds the lists and
        // adapters already in place.
        initView();
        EventBus.getDefault().register(this);
    }

    private void requestData() {
        DriverApi.fetchWorkbench(workbenchListener);
    }

    private ApiCallback<Workbench> workbenchListener = new ApiCallback<Workbench>(false) {

        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(Workbench data) {
            setData(data);
        }

        // Failures are ignored, so the screen keeps the data from the previous successful fetch.
        @Override
        public void onFailure(String errno, String errmsg) {
        }
    };

    /**
     * Rewrites all of the screen state from one response, clearing each list in place before
     * notifying its adapter so that entries are never duplicated.
     */
    private void setData(Workbench data) {
        mDataList.clear();
        mDataList.addAll(data.list);
        // An odd number of metrics gets one empty MetricData added to make the count even; for
        // example, 5 metrics become 6 entries.
        if (mDataList.size() % 2 == 1) {
            Workbench.MetricData md = new Workbench.MetricData();
            mDataList.add(md);
        }
        mAdapter.notifyDataSetChanged();

        mAppList.clear();
        mAppList.addAll(data.appList);
        mAppAdapter.notifyDataSetChanged();

        // The notice row is shown only for non-empty text; a null or empty notice hides it with
        // GONE.
        if (!TextUtils.isEmpty(data.notice)) {
            mNoticeLayout.setVisibility(View.VISIBLE);
            mNoticeText.setText(data.notice);
        } else {
            mNoticeLayout.setVisibility(View.GONE);
        }

        mOrgId = data.orgId;
    }

    @Override
    public void onVisible(boolean isFirst) {
        super.onVisible(isFirst);
        // Fetches on every visibility change to visible, which refreshes the workbench each time
        // the tab is shown.
        requestData();
    }

    @Override
    protected boolean trackPage() {
        return false;
    }
}
