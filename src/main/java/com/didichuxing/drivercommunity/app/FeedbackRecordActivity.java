/*
 * Shows a paged list of feedback records fetched through DriverApi, twenty per page, with
 * pull-to-refresh, load-more at the end of the list, and an empty or error view. Every trigger
 * (creation, pull, reaching the list end, the reload button) only sets mCurPageNo and calls
 * requestData. The single shared callback then reads mCurPageNo to decide whether to replace the
 * list or append to it. Tapping a row opens the detail screen with that record's id.
 */
package com.didichuxing.drivercommunity.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.model.FeedbackRecordData;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.MoreListView;
import com.didichuxing.drivercommunity.view.WavePtrFrameLayout;
import com.didichuxing.drivercommunity.widget.adaption.FeedbackRecordAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉建议记录
 */

public class FeedbackRecordActivity extends BaseActivity {

    private static final int PAGE_SIZE = 20;

    @Bind(R.id.list_record)
    MoreListView mListView;
    @Bind(R.id.feedback_record_empty_view)
    EmptyViewLayout mEmptyView;
    @Bind(R.id.feedback_record_list_ptr)
    WavePtrFrameLayout ptrLayout;

    private List<FeedbackRecordData.RecordItem> mRecordList;

    private FeedbackRecordAdapter mAdapter;

    /**
     * 1-based page index sent with each request; it also tells the callback whether a response
     * starts a fresh list (page 1) or extends it.
     */
    private int mCurPageNo = 1;
    /**
     * Starts true, so isLoadFinished() reports no further pages until a response sets it from the next
     * flag.
     */
    private boolean mIsFinished = true;

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_feedback_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        showLoading();
        requestData();
    }

    private void initView() {
        setTitleHasBack(getResources().getString(R.string.feedback_record));
        mRecordList = new ArrayList<>();

        // The adapter gets the same list instance that the callback fills, so mRecordList is the
        // single source of rows.
        mAdapter = new FeedbackRecordAdapter(this, mRecordList);
        mListView.setAdapter(mAdapter);

        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Resetting to page 1 makes the success callback clear the old rows before it adds
                // the refreshed ones.
                mCurPageNo = 1;
                requestData();
            }
        });

        mListView.setOnLoadListener(new MoreListView.LoadListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; onFailure steps it back so a failed
                // page is requested again next time.
                mCurPageNo++;
                requestData();
            }

            @Override
            public boolean isLoadFinished() {
                return mIsFinished;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && mRecordList != null && mRecordList.size() > 0) {
                    Intent detailIntent = new Intent(FeedbackRecordActivity.this, FeedbackRecordDetailActivity.class);
                    // Passes the record id under the "recordId" key, which the detail screen reads
                    // in its onCreate.
                    detailIntent.putExtra("recordId", mRecordList.get(position).mRecordId);
                    startActivity(detailIntent);
                }
            }
        });

        mEmptyView.setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurPageNo = 1;
                requestData();
            }
        });
    }

    /**
     * One listener serves every request, so each response is read against whatever mCurPageNo
     * holds when the callback runs.
     */
    private ApiCallback<FeedbackRecordData> mRecordResponseListener = new ApiCallback<FeedbackRecordData>() {

        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(FeedbackRecordData feedbackRecord) {
            hideLoading();
            // A null body or null list leaves the rows, mIsFinished and the empty view unchanged;
            // only the refresh spinner is stopped below.
            if (feedbackRecord != null && feedbackRecord.list != null) {
                if (mCurPageNo == 1) {
                    mRecordList.clear();
                }
                mRecordList.addAll(feedbackRecord.list);
                mAdapter.setItems(mRecordList);
                // Example: a next of 1 means more pages exist, so load-more stays active; any
                // other value, such as 0, marks the list finished.
                mIsFinished = (feedbackRecord.next != 1);

                // The empty state appears only for a first page with no rows; an empty later page
                // keeps the existing rows visible.
                if (mCurPageNo == 1 && mRecordList.size() <= 0) {
                    mEmptyView.showEmpty("暂无数据");
                } else {
                    mEmptyView.hide();
                }
            }

            ptrLayout.refreshComplete();
        }

        @Override
        public void onFailure(String s, String s1) {
            hideLoading();
            mListView.onLoadFinished();

            // Errors on later pages keep the rows already loaded and show no error view.
            if (mCurPageNo == 1) {
                mEmptyView.showError();
            }

            ptrLayout.refreshComplete();
            // Undoes the increment from onLoadMore; for example, a failure on page 3 returns the
            // counter to 2, so the next load-more asks for 3 again.
            if (mCurPageNo > 1) {
                mCurPageNo--;
            }

        }
    };

    private void requestData() {
        DriverApi.fetchFeedbackList(mCurPageNo, PAGE_SIZE, mRecordResponseListener);
    }

}
