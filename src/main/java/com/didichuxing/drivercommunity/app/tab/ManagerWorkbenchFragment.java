/*
 * Shows the manager workbench as a grid of metrics, with a notice bar above it. When the view is
 * created, the grid is given an adapter over a shared list and a path-to-URL table is loaded from
 * a JSON asset. Every onVisible call requests the home org's workbench, and the callback refills
 * the shared list and shows or hides the notice. A click on a metric opens a web page built from
 * the table and the home org id. A click on the cell just past the last metric opens the metric
 * list for a result.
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
import com.didichuxing.drivercommunity.app.MetricListActivity;
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter;
import com.didichuxing.drivercommunity.model.ManagerWorkbenPath;
import com.didichuxing.drivercommunity.model.ManagerWorkbenPaths;
import com.didichuxing.drivercommunity.model.Workbench;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.prefs.GuyuInfoPrefs;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.drivercommunity.utils.JsonAssetLoader;
import com.didichuxing.drivercommunity.widget.adaption.WorkbenchGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagerWorkbenchFragment extends BaseFragment {

    /**
     * Request code passed to startActivityForResult when the metric list is opened.
     */
    public static final int TYPE_METRIC = 100;
    private WorkbenchGridAdapter mAdapter;
    private List<Workbench.MetricData> mDataList;

    @Bind(R.id.grid_manager_workbench)
    GridView mGridView;

    // 置顶通知栏
    @Bind(R.id.manager_workbench_notice_layout)
    LinearLayout mNoticeLayout;
    @Bind(R.id.manager_workbench_notice_text)
    TextView mNoticeText;

    /**
     * Maps a metric's path to the URL segment used in its web page. It is filled by setPathMap and
     * read on each click.
     */
    private Map<String, String> pathMap = new HashMap<>();

    /**
     * If two asset entries share a path, HashMap.put keeps the one that comes later.
     */
    private void setPathMap() {
        ManagerWorkbenPaths paths = new JsonAssetLoader<ManagerWorkbenPaths>(
                getActivity()).loadJson(ManagerWorkbenPaths.class, "manager_workben_path");
        for (ManagerWorkbenPath path : paths.list) {
            pathMap.put(path.path, path.url);
        }
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_manager_workbench;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter and the callback use this same list instance, so clear/addAll followed by
        // notifyDataSetChanged is enough to redraw the grid.
        mDataList = new ArrayList<>();
        mAdapter = new WorkbenchGridAdapter(getActivity(), mDataList);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the list size is the cell after the last metric. Because of
                // this check, mDataList.get is only reached for real metrics.
                if (position == mDataList.size()) {
                    Intent intent = new Intent(getActivity(), MetricListActivity.class);
                    startActivityForResult(intent, TYPE_METRIC);
                } else {
                    Workbench.MetricData data = mDataList.get(position);
                    // The URL is the fixed web_app base, then the segment mapped from the metric's
                    // path, then the current home org id as a query parameter.
                    String url = "web://wave.garmetro.com/web_app/"
                            + pathMap.get(data.path)
                            + "?home_org_id="
                            + GuyuInfoPrefs.getInstance().getHomeOrgId();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("showtitle", false);
                    UrlRouter.open(getActivity(), url, bundle);
                    Analytics.trackEvent("wb_clk", data.path);
                }
            }
        });
        setPathMap();
    }

    @Override
    public void onVisible(boolean visible) {
        super.onVisible(visible);

        // The request is sent on every onVisible call, whatever the flag's value, so the grid
        // reloads each time the page is entered.
        DriverApi.fetchWorkbenchByOrg(GuyuInfoPrefs.getInstance().getHomeOrgId(), listener); // 这里保证每次进入页面时会刷新一次
    }

    private ApiCallback<Workbench> listener = new ApiCallback<Workbench>() {

        @Override
        public Object getData() {
            // Tags the request with this fragment's network tag.
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(Workbench result) {
            mDataList.clear();
            mDataList.addAll(result.list);
            mAdapter.notifyDataSetChanged();

            // The view may already be unbound when the response arrives, so the notice views are
            // only touched when the layout field is still set.
            if (mNoticeLayout != null) {
                if (!TextUtils.isEmpty(result.notice)) {
                    mNoticeLayout.setVisibility(View.VISIBLE);
                    mNoticeText.setText(result.notice);
                } else {
                    mNoticeLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onFailure(String errno, String error) {

        }
    };

    @Override
    protected boolean trackPage() {
        // Turns off the base class's page tracking for this fragment.
        return false;
    }
}
