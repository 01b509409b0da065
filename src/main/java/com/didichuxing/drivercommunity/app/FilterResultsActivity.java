/*
 * Results screen that shows the first page passed in by FilterActivity, then loads further pages
 * and re-sorts by asking the server again. The ranges come from saved preferences and the city
 * from the intent, so every request repeats the original search with the current sort field, order
 * and page. filteringResults backs the adapter: listenerResult clears it on page 1 and appends on
 * later pages, and mIsFinished tells the list when load-more must stop.
 */
package com.didichuxing.drivercommunity.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.ApiUrls;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.prefs.GuyuInfoPrefs;
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter;
import com.didichuxing.drivercommunity.model.FilteringResult;
import com.didichuxing.drivercommunity.model.FilteringResultList;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.MoreListView;
import com.didichuxing.drivercommunity.widget.adaption.FilterResultAdapter;
import com.garmetro.wave.request.RequestManager;

import java.util.ArrayList;

public class FilterResultsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.result_lv)
    MoreListView mLVResult;

    @Bind(R.id.list_empty_view)
    EmptyViewLayout mEmptyView;

    @Bind(R.id.server_score)
    TextView mTVServerScore;

    @Bind(R.id.charge_time)
    TextView mTVChargeTime;

    @Bind(R.id.count)
    TextView mTVCount;

    /**
     * Both start null, so requests go out unsorted until a header is tapped.
     */
    private String orderField;
    private String orderType;
    private FilterResultAdapter searchResultAdapter;
    private ArrayList<FilteringResult> filteringResults = new ArrayList<>();
    private int mCurPageNo = 1;
    /**
     * True while a request is in flight or once the server reports no next page; the list reads it
     * through isLoadFinished before loading more.
     */
    private boolean mIsFinished;
    private int mCityId;
    private static final int PAGE_SIZE = 20;
    /**
     * Field names and directions sent to the server as the sort field and order.
     */
    private final String SERVER_SCORE = "serve_score";
    private final String CHARGE_TIME = "charge_time";
    private final String ASC = "asc";
    private final String DESC = "desc";

    /**
     * Each tap cycles this column: asc with an up arrow, then desc with a down arrow, then asc
     * again. Taking the sort from the other column resets that column's arrow; e.g. after two taps
     * on charge time, a tap here sends serve_score asc.
     */
    @OnClick(R.id.server_score)
    public void serverScore() {

        int RESID = R.drawable.filter_results_arrow_up;
        if (SERVER_SCORE.equals(orderField) && ASC.equals(orderType)) {
            orderType = "desc";
            RESID = R.drawable.filter_results_arrow_down;
        } else if (SERVER_SCORE.equals(orderField) && DESC.equals(orderType)) {
            orderType = "asc";
        } else {
            orderType = "asc";
            orderField = "serve_score";
            setState(mTVChargeTime, R.drawable.filter_results_arrow_default);
        }
        setState(mTVServerScore, RESID);

        refreshData();
    }

    /**
     * Mirror of serverScore for the charge_time column, with the roles of the two headers swapped.
     */
    @OnClick(R.id.charge_time)
    public void chargeTime() {

        int RESID = R.drawable.filter_results_arrow_up;
        if (CHARGE_TIME.equals(orderField) && ASC.equals(orderType)) {
            orderType = "desc";
            RESID = R.drawable.filter_results_arrow_down;
        } else if (CHARGE_TIME.equals(orderField) && DESC.equals(orderType)) {
            orderType = "asc";
        } else {
            orderType = "asc";
            orderField = "charge_time";
            setState(mTVServerScore, R.drawable.filter_results_arrow_default);
        }
        setState(mTVChargeTime, RESID);

        refreshData();
    }

    /**
     * The first page is not fetched here: showData fills the list from the intent, and only
     * load-more and refresh go to the server.
     */
    private void iniData() {

        mCurPageNo = 1;

        mCityId = getIntent().getIntExtra("EXTRA_SEARCH_CITY", 0);

        searchResultAdapter = new FilterResultAdapter(FilterResultsActivity.this, filteringResults);
        mLVResult.setAdapter(searchResultAdapter);
        mLVResult.setOnItemClickListener(this);

        mLVResult.setOnLoadListener(new MoreListView.LoadListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onFailure steps it back so the next try
                // asks for the same page.
                mCurPageNo++;
                requestMessageList(false);
            }

            @Override
            public boolean isLoadFinished() {
                return mIsFinished;
            }
        });
        showData();
    }

    private void initView() {

        setTitleHasBack(getString(R.string.search_result_title));

        mEmptyView.setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
    }

    /**
     * tag is true for refreshes, which show the loading view; load-more requests show none.
     */
    private void requestMessageList(boolean tag) {

        if (tag) {
            showLoading();
        }
        // Set before sending so the list asks for no further page while this one is in flight; the
        // reply sets the real value.
        mIsFinished = true;

        DriverApi.fetchFilteringResult(mCityId,
                GuyuInfoPrefs.getInstance().getServeScoreLower(),
                GuyuInfoPrefs.getInstance().getServeScoreUpper(),
                GuyuInfoPrefs.getInstance().getChargeTimeLower(),
                GuyuInfoPrefs.getInstance().getChargeTimeUpper(),
                orderField,
                orderType,
                mCurPageNo,
                PAGE_SIZE,
                listenerResult);
    }

    /**
     * The drawable needs explicit bounds, since setCompoundDrawables, unlike its
     * WithIntrinsicBounds variant, uses the bounds as set.
     */
    private void setState(TextView tv, int RESID) {
        Drawable right = ContextCompat.getDrawable(this, RESID);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        tv.setCompoundDrawables(null, null, right, null);
    }

    private void showData() {

        FilteringResultList filteringResultList = (FilteringResultList) getIntent().getSerializableExtra("EXTRA_SEARCH_RESULT");

        // A missing extra shows the error view, whose reload button runs refreshData.
        if (filteringResultList == null) {
            mEmptyView.showError();
        } else {
            filteringResults.clear();
            filteringResults.addAll(filteringResultList.result_list);
            searchResultAdapter.notifyDataSetChanged();
            mTVCount.setText(filteringResultList.hint);
            mEmptyView.showContent();
            // next == 1 means the server has another page; any other value ends load-more.
            mIsFinished = filteringResultList.next == 1 ? false : true;
        }
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.filter_results;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        iniData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes filteringResults directly; the report page opens through UrlRouter with
        // showtitle set to false.
        String url = ApiUrls.getDriverReportUrl(filteringResults.get(position).driver_id, filteringResults.get(position).driver_name);
        Bundle bundle = new Bundle();
        bundle.putBoolean("showtitle", false);
        UrlRouter.open(this, url, bundle);
    }

    /**
     * Resets to page 1 so onSuccess replaces the list rather than appending, and scrolls back to
     * the top. A load-more still pending is cancelled, so its page is not taken for page 1.
     */
    public void refreshData() {
        RequestManager.getInstance().cancelByTag(getNetworkTag());
        mCurPageNo = 1;
        mLVResult.setSelection(0);
        requestMessageList(true);
    }

    private ApiCallback<FilteringResultList> listenerResult = new ApiCallback<FilteringResultList>() {
        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(FilteringResultList list) {
            // A null or empty reply shows the empty view and leaves filteringResults as it was.
            if (list == null || list.isEmpty()) {
                mEmptyView.showEmpty();
            } else {
                // Page 1 replaces the list, as after a sort change or reload; higher pages append,
                // e.g. page 2 adds up to 20 more rows after the first 20.
                if (mCurPageNo == 1) {
                    filteringResults.clear();
                }
                filteringResults.addAll(list.result_list);
                searchResultAdapter.notifyDataSetChanged();
                mTVCount.setText(list.hint);
                mEmptyView.showContent();
            }
            hideLoading();
            // A null reply also ends load-more.
            mIsFinished = list == null || list.next != 1;
        }

        @Override
        public void onFailure(String code, String msg) {
            hideLoading();
            mLVResult.onLoadFinished();
            // For example, if page 3 fails, mIsFinished is cleared and mCurPageNo returns to 2, so
            // the next scroll asks for page 3 again; a failed page 1 instead shows the error view,
            // whose reload starts over from page 1.
            if (mCurPageNo == 1) {
                mEmptyView.showError();
            } else {
                mIsFinished = false;
            }
            mCurPageNo--;
        }
    };
}
