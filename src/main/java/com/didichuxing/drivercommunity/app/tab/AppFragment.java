/*
 * Shows a grid of app entries fetched from the server and opens the tapped entry's URL through
 * UrlRouter. onCreateView first lets the base class build the view, then initData creates the
 * backing list and adapter, then initView attaches them to the grid. The list must exist before
 * initView runs. Each time the fragment becomes visible, onVisible requests the app list. The
 * callback refills that same list in place and notifies the adapter. Item clicks read from the
 * same list by position.
 */
package com.didichuxing.drivercommunity.app.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseFragment;
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter;
import com.didichuxing.drivercommunity.model.AppListIndex;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.drivercommunity.widget.adaption.AppListAdapter;

import java.util.ArrayList;

/**
 * 应用按钮实现
 */
public class AppFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @Bind(R.id.app_gridview)
    GridView mGVApp;

    private ArrayList<AppListIndex.AppItem> mDataList;
    private AppListAdapter applicationAdapter;

    /**
     * Runs before initView so that the grid receives a non-null adapter; the list starts empty
     * until the first successful fetch.
     */
    private void initData() {
        mDataList = new ArrayList<>();
        applicationAdapter = new AppListAdapter(getActivity(), mDataList, R.layout.application_list);
    }

    private void initView() {
        mGVApp.setAdapter(applicationAdapter);
        mGVApp.setOnItemClickListener(this);
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_application;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        initData();
        initView();
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The clicked position indexes mDataList, the list the adapter was built with, so the list
        // and the grid stay in the same order.
        AppListIndex.AppItem item = mDataList.get(position);

        Bundle b = new Bundle();
        // The entry title travels to the opened page under PARAM_TITLE, next to the entry's URL.
        b.putString("PARAM_TITLE", item.title);
        UrlRouter.open(getActivity(), item.url, b);

        Analytics.trackEvent("app_clk", item.title);
    }

    @Override
    public void onVisible(boolean isFirst) {
        super.onVisible(isFirst);
        // The fetch runs on every visibility change to visible, not only the first, so the grid is
        // refreshed each time the tab is shown.
        DriverApi.fetchAppList(mListener);
    }

    private final ApiCallback<AppListIndex> mListener = new ApiCallback<AppListIndex>() {
        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(AppListIndex index) {
            // Clear before addAll replaces the contents instead of appending, so repeated fetches
            // do not duplicate entries.
            mDataList.clear();
            mDataList.addAll(index.appList);

            applicationAdapter.notifyDataSetChanged();
        }

        // Failures are ignored, so the grid keeps whatever it showed before.
        @Override
        public void onFailure(String errno, String errmsg) {
        }
    };

    @Override
    protected boolean trackPage() {
        return false;
    }
}
