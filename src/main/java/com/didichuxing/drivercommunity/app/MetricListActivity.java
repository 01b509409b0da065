/*
 * Shows the metric list. onCreate sets the back title, the empty view's reload action, and an
 * adapter over a shared list; every onResume then shows loading and fetches the list again. On
 * success the callback replaces the list's contents and hands them to the adapter; on failure it
 * shows the error state. Both paths hide loading.
 */
package com.didichuxing.drivercommunity.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.MetricList;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.widget.adaption.MetricAdapter;

import java.util.ArrayList;

/**
 * 指标设置页面
 */
public class MetricListActivity extends BaseActivity {

    @Bind(R.id.metric_lv)
    ListView mLVMetric;
    @Bind(R.id.list_empty_view)
    EmptyViewLayout mEmptyView;
    /**
     * Shared with the adapter, which is created over this same list before any fetch starts.
     */
    private ArrayList<MetricList.Metric> metrics = new ArrayList<>();
    private MetricAdapter metricAdapter;

    @Override
    public int getContentViewLayout() {
        return R.layout.metric_list;
    }


    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, whatever happened on the page.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Tags its request with the activity's network tag through getData.
     */
    private ApiCallback<MetricList>  listener = new ApiCallback<MetricList>() {
        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(MetricList obj) {
            // Clears before adding, so each fetch replaces the list rather than appending; an
            // empty result still shows the content view.
            metrics.clear();
            metrics.addAll(obj.list);
            metricAdapter.setData(metrics);
            mEmptyView.showContent();
            hideLoading();
        }

        @Override
        public void onFailure(String code, String msg) {
            hideLoading();
            mEmptyView.showError();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        iniData();
    }

    /**
     * Runs in onCreate, so the adapter exists before onResume's first request can complete.
     */
    private void iniData() {
        metricAdapter = new MetricAdapter(this, metrics);
        mLVMetric.setAdapter(metricAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestMessageList();
    }

    private void initView() {
        super.setTitleHasBack("指标设置");
        mEmptyView.setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestMessageList();
            }
        });
    }

    private void requestMessageList() {
        showLoading();
        DriverApi.fetchMetricList(listener);
    }
}
