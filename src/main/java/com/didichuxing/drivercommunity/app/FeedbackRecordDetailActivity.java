/*
 * Shows one feedback record: the question's text, time and optional image grid sit in a list
 * header, and the answers appear as list rows below it. The record id comes from the "recordId"
 * intent extra, and requestData sends it through DriverApi. The shared callback fills the header,
 * replaces the answer rows and toggles the separator lines. The empty view's reload button repeats
 * the same request.
 */
package com.didichuxing.drivercommunity.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.model.FeedbackRecordDetailData;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.GridViewForListView;
import com.didichuxing.drivercommunity.view.MoreListView;
import com.didichuxing.drivercommunity.widget.adaption.FeedbackRecordDetailAdapter;
import com.didichuxing.drivercommunity.widget.adaption.ImageAdapter;
import com.garmetro.wave.photopicker.PhotoPreview;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉建议对话详情
 */

public class FeedbackRecordDetailActivity extends BaseActivity {

    @Bind(R.id.record_detail_empty_view)
    EmptyViewLayout mEmptyView;
    @Bind(R.id.record_detail_listview)
    MoreListView mRecordListView;

    /**
     * Read once in onCreate; every request, reloads included, uses this id.
     */
    private String mRecordId;

    private GridViewForListView mGridView;
    private TextView mRecordContent;
    private TextView mRecordTime;
    private View mLineView;
    private View mSingleLine;

    private List<FeedbackRecordDetailData.RecordDetailItem> mRecordDetailList;
    private FeedbackRecordDetailAdapter mAdapter;

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_feedback_record_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null if the starting intent lacks the extra; the value is passed to the request
        // unchanged.
        mRecordId = getIntent().getStringExtra("recordId");

        initView();
    }

    private void initView() {
        setTitleHasBack(getResources().getString(R.string.feedback_record));

        // The header is built before requestData so that the success callback can write into its
        // views.
        initHeadView();

        mEmptyView.setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });

        showLoading();
        requestData();
    }

    private void initHeadView() {
        // The header's child views are kept in fields because the callback fills them later.
        View headView = getLayoutInflater().inflate(R.layout.feedback_record_detail_head, null);

        mRecordContent = (TextView) headView.findViewById(R.id.record_content);
        mRecordTime = (TextView) headView.findViewById(R.id.record_time);
        mGridView = (GridViewForListView) headView.findViewById(R.id.record_imgs);
        mLineView = headView.findViewById(R.id.lineview);
        mSingleLine = headView.findViewById(R.id.line);

        // Both separators start hidden and appear only once a response contains at least one
        // answer.
        mSingleLine.setVisibility(View.GONE);
        mLineView.setVisibility(View.GONE);

        if (mRecordListView.getHeaderViewsCount() > 0) {
            mRecordListView.removeAllViews();
        }
        // Added before setAdapter because older Android versions require headers to be added
        // before an adapter is set; the false argument makes the header not selectable.
        mRecordListView.addHeaderView(headView, null, false);

        mRecordDetailList = new ArrayList<FeedbackRecordDetailData.RecordDetailItem>();
        // As on the list screen, the adapter shares mRecordDetailList with the callback that
        // refills it.
        mAdapter = new FeedbackRecordDetailAdapter(this, mRecordDetailList);
        mRecordListView.setAdapter(mAdapter);
    }

    private ApiCallback<FeedbackRecordDetailData> mRecordDetailResponse = new ApiCallback<FeedbackRecordDetailData>() {

        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(final FeedbackRecordDetailData data) {
            hideLoading();

            if (data.mRecordQuestion != null) {
                mRecordContent.setText(data.mRecordQuestion.mRecordContent);
                mRecordTime.setText(data.mRecordQuestion.mRecordTime);

                // Without images the grid is hidden, so a record with no pictures leaves no empty
                // gap.
                if (data.mRecordQuestion.getImgs() != null) {
                    final ImageAdapter imageAdapter = new ImageAdapter(getApplication(), data.mRecordQuestion.getImgs());
                    mGridView.setVisibility(View.VISIBLE);
                    mGridView.setAdapter(imageAdapter);

                    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Opens a full-screen preview at the tapped image's index, with the
                            // delete button hidden.
                            PhotoPreview.builder().setPhotos(data.mRecordQuestion.imgs).setCurrentItem(position)
                                    .setShowDeleteButton(false).start(FeedbackRecordDetailActivity.this);
                        }
                    });
                } else {
                    mGridView.setVisibility(View.GONE);
                }

            }

            if (data.mRecordAnswer != null) {
                // Clearing first means a reload replaces the answers instead of appending
                // duplicates.
                mRecordDetailList.clear();
                mRecordDetailList.addAll(data.mRecordAnswer);
                mAdapter.setData(mRecordDetailList);

                // Example: zero answers hide both lines and the header divider; one or more
                // answers show all three.
                if (mRecordDetailList.size() <= 0) {
                    mLineView.setVisibility(View.GONE);
                    mSingleLine.setVisibility(View.GONE);
                    mRecordListView.setHeaderDividersEnabled(false);
                } else {
                    mLineView.setVisibility(View.VISIBLE);
                    mSingleLine.setVisibility(View.VISIBLE);
                    mRecordListView.setHeaderDividersEnabled(true);
                }
            }

            // Any success hides the empty view, including after a reload from the error state.
            mEmptyView.hide();

        }

        @Override
        public void onFailure(String s, String s1) {
            hideLoading();
            // Shows the error view, whose reload button calls requestData again.
            mEmptyView.showError();
        }
    };

    private void requestData() {
        DriverApi.fetchFeedbackDetail(mRecordId, mRecordDetailResponse);
    }
}
