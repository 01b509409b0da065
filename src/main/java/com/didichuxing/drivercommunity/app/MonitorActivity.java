/*
 * Shows a grouped monitoring summary in a list whose header and footer carry description text from
 * the response. Every resume, pull-to-refresh and reload tap goes through requestMessageList, and
 * the shared callback rebuilds the monitors list from three groups separated by null entries
 * before telling the adapter. On failure the empty view switches to its error state. Tapping a row
 * opens the driver list for that row's type, with its description as the title.
 */
package com.didichuxing.drivercommunity.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.Monitor;
import com.didichuxing.drivercommunity.model.MonitorList;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.WavePtrFrameLayout;
import com.didichuxing.drivercommunity.widget.adaption.MonitorAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class MonitorActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.monitor_lv)
    ListView mLVMonitor;
    @Bind(R.id.list_empty_view)
    EmptyViewLayout mEmptyView;
    @Bind(R.id.list_msg_ptr)
    WavePtrFrameLayout mPtrFrameLayout;
    /**
     * The adapter is built on this same list, so changes show after notifyDataSetChanged; it holds
     * null entries as group separators, so code reading it must allow nulls.
     */
    private ArrayList<Monitor> monitors = new ArrayList<Monitor>();
    private MonitorAdapter monitorAdapter;
    private TextView mTVDes1;
    private TextView mTVDes2;

    /**
     * mTVDes2 is written by onSuccess2, so this must run before the first response arrives; the
     * footer is added as not selectable.
     */
    private void addHistoryFooterView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_moniter_footer, null);
        mTVDes2 = (TextView)headerView.findViewById(R.id.desc_2);
        mLVMonitor.addFooterView(headerView, null, false);
    }

    private void addHistoryHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_moniter_header, null);
        mTVDes1 = (TextView)headerView.findViewById(R.id.desc_1);
        mLVMonitor.addHeaderView(headerView, null, false);
    }

    private void iniData() {
        monitorAdapter = new MonitorAdapter(this, monitors);
        mLVMonitor.setAdapter(monitorAdapter);
        mLVMonitor.setOnItemClickListener(this);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                requestMessageList();
            }
        });
    }

    private void initView() {
        String name = getIntent().getStringExtra("PARAM_TITLE");
        // Falls back to the default title when the extra is missing or empty.
        super.setTitleHasBack(TextUtils.isEmpty(name) ? getString(R.string.application_driver_monitoring) : name);
        mEmptyView.setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestMessageList();
            }
        });
        // Header and footer are added here, before iniData sets the adapter, because older
        // ListView versions reject addHeaderView after setAdapter.
        addHistoryHeaderView();
        addHistoryFooterView();
    }

    /**
     * The loading indicator shown here is hidden in both callback branches.
     */
    private void requestMessageList() {
        showLoading();
        DriverApi.fetchMonitorSummary(listener);
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.monitor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before iniData so the header and footer exist before the adapter is
        // attached.
        initView();
        iniData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header view in front of the data rows
        position--;
        // After the shift, a tap on the first data row (position 1) reads monitors.get(0).
        Intent intent = new Intent(this, MonitorDriverListActivity.class);
        intent.putExtra("EXTRA_MONITOR_TITLE", this.monitors.get(position).desc);
        intent.putExtra("EXTRA_MONITOR_TYPE", this.monitors.get(position).type);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The summary is fetched on every resume, which also covers the first start, so onCreate
        // does not fetch it itself.
        requestMessageList();
    }

    private ApiCallback<MonitorList> listener  = new ApiCallback<MonitorList>() {


        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(MonitorList response) {
            // A null or empty response shows the empty state and leaves the previous rows and
            // header texts as they were.
            if(response == null || response.isEmpty()){
                mEmptyView.showEmpty();
            }else{
                mTVDes1.setText(response.desc);
                mTVDes2.setText(response.tips);
                // null entries separate the groups
                monitors.clear();
                // Example: groups of 2, 3 and 1 entries give 2 rows, null, 3 rows, null, 1 row, so
                // 8 entries in all.
                monitors.addAll(response.listening);
                monitors.add(null);
                monitors.addAll(response.in_service);
                monitors.add(null);
                monitors.addAll(response.offline_cars);
                monitorAdapter.notifyDataSetChanged();
                mEmptyView.showContent();
            }
            // Called on both branches so the pull animation ends whether or not data came back.
            mPtrFrameLayout.refreshComplete();
            hideLoading();
        }

        @Override
        public void onFailure(String errorno, String strMsg) {
            hideLoading();
            mPtrFrameLayout.refreshComplete();
            mEmptyView.showError();
        }
    };
}
