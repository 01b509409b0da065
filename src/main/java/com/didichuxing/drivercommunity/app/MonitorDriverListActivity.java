/*
 * Pages through the drivers of one monitor type, 20 per request, in ascending or descending order,
 * and opens a map screen for a tapped driver. Paging state in mCurPageNo, mIsFinished and
 * isRefreshing is shared by the load-more listener, refreshData and the callback: page 1 replaces
 * the rows, later pages append, and a failure steps the page number back. Sorting flips
 * mOrderType, updates the label's arrow and text, and reloads from page 1. iniData must run before
 * initView, which reads mTitle.
 */
package com.didichuxing.drivercommunity.app;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.model.MonitorDriver;
import com.didichuxing.drivercommunity.model.MonitorDriverList;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.MoreListView;
import com.didichuxing.drivercommunity.widget.adaption.MonitorDriverAdapter;
import com.garmetro.wave.request.RequestManager;

import java.util.ArrayList;

public class MonitorDriverListActivity  extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Order codes sent with each request; sort toggles between them.
     */
    public static final int ORDER_ASC = 1;
    public static final int ORDER_DESC = 2;
    @Bind(R.id.monitor_driver_lv)
    MoreListView mLVDriver;
    @Bind(R.id.list_empty_view)
    EmptyViewLayout mEmptyView;
    @Bind(R.id.monitor_driver_desc)
    TextView mTVDesc;
    @Bind(R.id.monitor_driver_sort_desc)
    TextView mTVSortDesc;
    @Bind(R.id.monitor_driver_header)
    LinearLayout mLLHeader;
    private static final int PAGE_SIZE = 20;
    private ArrayList<MonitorDriver> monitorDrivers = new ArrayList<>();
    private MonitorDriverAdapter monitorDriverAdapter;
    /**
     * 1-based page number for the next request: raised before a load-more, reset to 1 by
     * refreshData, lowered by one on failure.
     */
    private int mCurPageNo = 1;
    /**
     * Set from response.next; once true the list view stops asking for more pages.
     */
    private boolean mIsFinished;
    private int mOrderType;
    private String mType;
    private String mTitle;
    /**
     * Blocks a second load-more while one is pending; cleared in both callback branches.
     */
    private boolean isRefreshing;

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_monitor_driver_list;
    }

    @OnClick(R.id.monitor_driver_sort)
    public void sort(){
        // Example: from ORDER_DESC (2) this gives ORDER_ASC (1); any value other than ORDER_ASC
        // becomes ORDER_ASC.
        mOrderType = mOrderType == ORDER_ASC? ORDER_DESC : ORDER_ASC;
        setState();
        refreshData();
    }

    private void iniData() {
        // Descending is the default, which matches the order_desc label set in initView.
        mOrderType = ORDER_DESC;
        mType = getIntent().getStringExtra("EXTRA_MONITOR_TYPE");
        mTitle = getIntent().getStringExtra("EXTRA_MONITOR_TITLE");
        mCurPageNo = 1;
        monitorDriverAdapter = new MonitorDriverAdapter(this, monitorDrivers);
        mLVDriver.setAdapter(monitorDriverAdapter);
        mLVDriver.setOnItemClickListener(this);
        mLVDriver.setOnLoadListener(new MoreListView.LoadListener() {
            @Override
            public void onLoadMore() {
                if (isRefreshing) {
                    return;
                }
                // Set before the page increment, so a repeated scroll trigger returns early
                // instead of skipping a page.
                isRefreshing = true;
                mCurPageNo++;
                requestMessageList(false);
            }

            @Override
            public boolean isLoadFinished() {
                return mIsFinished;
            }
        });
    }

    private void initView() {
        setTitleHasBack(mTitle);
        mTVSortDesc.setText(mTitle + getString(R.string.order_desc));
        mEmptyView.setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
    }

    public void refreshData() {
        // A load-more still pending is cancelled, so its page is not taken for page 1.
        RequestManager.getInstance().cancelByTag(getNetworkTag());
        mCurPageNo = 1;
        // Scrolls back to the top, since the rows are about to be replaced by page 1.
        mLVDriver.setSelection(0);
        requestMessageList(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iniData();
        initView();
        requestMessageList(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MonitorMapActivity.class);
        // Position indexes monitorDrivers directly; no header shift is applied on this screen.
        intent.putExtra("EXTRA_MONITOR_DRIVER", monitorDrivers.get(position));
        intent.putExtra("EXTRA_MONITOR_MAP_VISIBLE", true);
        startActivity(intent);
    }

    private void requestMessageList(boolean isShowLoading) {
        // Only first-page loads pass true; load-more requests skip the loading indicator.
        if (isShowLoading) {
            showLoading();
        }
        DriverApi.fetchMonitorDriverList(mType, mCurPageNo, PAGE_SIZE, mOrderType, listener);
    }

    private ApiCallback<MonitorDriverList> listener  = new ApiCallback<MonitorDriverList>() {


        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(MonitorDriverList response) {
            isRefreshing = false;
            // An empty response hides the header and shows the empty state but does not clear rows
            // already loaded.
            if(response.isEmpty()){
                mEmptyView.showEmpty();
                mLLHeader.setVisibility(View.GONE);
            }else{
                mLLHeader.setVisibility(View.VISIBLE);
                // Example: after page 1 and page 2 of 20 each, the list holds 40 drivers; a new
                // page 1 drops them all first.
                if(mCurPageNo == 1){
                    monitorDrivers.clear();
                }
                monitorDrivers.addAll(response.list);
                monitorDriverAdapter.notifyDataSetChanged();
                mTVDesc.setText(response.total);
                mEmptyView.showContent();
            }
            // Only next == 1 means more pages remain; any other value ends paging.
            mIsFinished = response.next == 1? false: true;
            hideLoading();
        }

        @Override
        public void onFailure(String errorno, String strMsg) {
            isRefreshing = false;
            hideLoading();
            mLVDriver.onLoadFinished();
            // The error state replaces the list only for the first page; a failed load-more keeps
            // the rows already shown.
            if(mCurPageNo == 1) {
                mEmptyView.showError();
            }
            // Example: a load-more that raised the page to 3 and failed drops back to 2, so the
            // next scroll asks for 3 again; a failed page 1 leaves 0, so a following load-more
            // asks for page 1.
            mCurPageNo--;
            mLLHeader.setVisibility(View.GONE);
        }
    };

    private void setState() {
        Drawable drawable = ContextCompat.getDrawable(this,
                mOrderType == ORDER_ASC ?R.drawable.filter_results_arrow_up : R.drawable.filter_results_arrow_down);
        // setCompoundDrawables draws with the drawable's own bounds, so without this the arrow
        // would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTVSortDesc.setCompoundDrawables(null, null, drawable, null);

        mTVSortDesc.setText(mTitle + getString(mOrderType == ORDER_ASC ? R.string.order_asc : R.string.order_desc));
    }
}
