/*
 * Shows one topic's speeches as a paged list under a header with the topic's title, description
 * and notice, all fetched page by page through AnswerApi.getTopicDetail. One shared page counter
 * drives every request: pull-to-refresh, the empty-view reload and a new-speech broadcast reset it
 * to 1, and scrolling to the end increments it. detailCallback reads that counter when a response
 * arrives: page 1 replaces the list, a later page appends to it, and a failure steps the counter
 * back. hasMore, set from the response, tells the list view when to stop asking for more. A local
 * broadcast receiver edits like or comment counts or removes speeches in place; it is registered
 * in initViews and unregistered in onDestroy.
 */
package com.didichuxing.drivercommunity.app.topic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.net.AnswerApi;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.model.TopicDetailData;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.MoreListView;
import com.didichuxing.drivercommunity.view.WavePtrFrameLayout;
import com.didichuxing.drivercommunity.widget.adaption.SpeechListAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;

public class TopicDetailListActivity extends BaseActivity {
    @Bind(R.id.topic_detail_listview)
    MoreListView mSpeechListView;
    @Bind(R.id.topic_detail_list_ptr)
    WavePtrFrameLayout ptrLayout;
    @Bind(R.id.topic_detail_list_empty_view)
    EmptyViewLayout mEmptyView;
    private TextView topicTitleView;
    private TextView descView;
    private TextView noticeView;
    private String topicTitle;
    private String topicId;
    /**
     * Passed both to the API request and to the list view, so they agree on how many items one
     * page holds.
     */
    private int pageSize = 20;
    /**
     * Page numbers start at 1, and 1 is the value every reset uses.
     */
    private int page = 1;
    /**
     * Stays false until a successful response sets it, so the list view treats loading as finished
     * until then.
     */
    private boolean hasMore = false;
    private ArrayList<TopicDetailData.SpeechItem> speechList;
    private SpeechListAdapter speechAdapter;
    // Keeps the list in sync with likes, comments, deletions and new speeches made on other screens
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.didichuxing.drivercommunity.app.topic.ACTION_UPDATE_LIKE_NUM".equals(action)) {
                String speechId = intent.getStringExtra("speechId");
                // A missing extra defaults to 0, and updateSpeechCount counts any value other than
                // 1 as an unlike.
                int isLike = intent.getIntExtra("isLike", 0);
                updateSpeechCount(speechId, 0, isLike);
            } else if ("com.didichuxing.drivercommunity.app.topic.ACTION_UPDATE_COMMENT_NUM".equals(action)) {
                String speechId = intent.getStringExtra("speechId");
                updateSpeechCount(speechId, 1, 0);
            } else if ("com.didichuxing.drivercommunity.app.topic.ACTION_DELETE_SPEECH".equals(action)) {
                String speechId = intent.getStringExtra("speechId");
                removeSpeech(speechId);
            } else if ("com.didichuxing.drivercommunity.app.topic.ACTION_SPEECH_SUCCESS".equals(action)) {
                // A new speech was posted, so the list is reloaded from the first page, which
                // clears and refills it.
                page = 1;
                loadData();
            }
        }
    };
    View.OnClickListener sendSpeechClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(TopicDetailListActivity.this, SpeechActivity.class);
            intent.putExtra("topicId", topicId);
            intent.putExtra("topicTitle", topicTitle);
            TopicDetailListActivity.this.startActivity(intent);
        }
    };


    private AdapterView.OnItemClickListener speechItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 is the header added in initHeaderView, so item index is position - 1: a
            // tap at position 3 opens speechList.get(2). Positions past the last speech are
            // ignored.
            if (position >= 1) {
                if (speechList != null && speechList.size() > 0) {
                    if (position > speechList.size()) {
                        return;
                    }
                    Intent intent = new Intent(TopicDetailListActivity.this, SpeechDetailActivity.class);
                    intent.putExtra("speechId", speechList.get(position - 1).speechId);
                    intent.putExtra("topicTitle", topicTitle);
                    TopicDetailListActivity.this.startActivity(intent);
                }
            }
        }
    };

    MoreListView.LoadListener loadMoreListener = new MoreListView.LoadListener() {

        @Override
        public boolean isLoadFinished() {
            // Follows hasMore, which detailCallback updates from each response's next flag.
            return !hasMore;
        }

        @Override
        public void onLoadMore() {
            loadMore();
        }
    };


    private void initViews() {
        setTitleHasBack(topicTitle);

        ptrLayout.setLastUpdateTimeRelateObject(this);
        // A pull-to-refresh always starts again from page 1.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                loadData();
            }
        });
        ptrLayout.getHeader().setTextBlack(true);

        MoreListView.LoadListener loadMoreListener = new MoreListView.LoadListener() {
            @Override
            public boolean isLoadFinished() {
                return true;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        };
        mSpeechListView.setOnLoadListener(loadMoreListener);
        initHeaderView();
        // Opens SpeechActivity with this topic's id and title.
        mBtnSendSpeech.setOnClickListener(sendSpeechClickListener);

        // The this qualifier installs the field listener, whose isLoadFinished follows hasMore.
        mSpeechListView.setOnLoadListener(this.loadMoreListener);
        mSpeechListView.setPagesize(pageSize);
        mSpeechListView.setOnItemClickListener(speechItemClickListener);
        // A reload from the empty or error state also restarts at page 1.
        mEmptyView.setReloadClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                page = 1;
                loadData();

            }
        });
        // These four actions are the ones updateReceiver checks. The receiver goes through
        // LocalBroadcastManager, so it only gets broadcasts sent inside this app.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.didichuxing.drivercommunity.app.topic.ACTION_UPDATE_LIKE_NUM");
        filter.addAction("com.didichuxing.drivercommunity.app.topic.ACTION_UPDATE_COMMENT_NUM");
        filter.addAction("com.didichuxing.drivercommunity.app.topic.ACTION_DELETE_SPEECH");
        filter.addAction("com.didichuxing.drivercommunity.app.topic.ACTION_SPEECH_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, filter);
    }

    private void initHeaderView() {
        View headview = getLayoutInflater().inflate(R.layout.topic_detail_list_head, null);
        topicTitleView = (TextView) headview.findViewById(R.id.topic_detail_title);
        descView = (TextView) headview.findViewById(R.id.topic_detail_desc);
        noticeView = (TextView) headview.findViewById(R.id.topic_detail_notice);
        headerLineView = headview.findViewById(R.id.lineview);
        dividerView = headview.findViewById(R.id.line);
        // Both separator lines stay hidden until detailCallback has at least one speech to show.
        dividerView.setVisibility(View.GONE);
        headerLineView.setVisibility(View.GONE);
        if (mSpeechListView.getHeaderViewsCount() > 0) {
            mSpeechListView.removeAllViews();
        }
        // The header is added before setAdapter. The false argument makes it not selectable, and
        // it takes position 0, which speechItemClickListener allows for.
        mSpeechListView.addHeaderView(headview, null, false);
        speechList = new ArrayList<TopicDetailData.SpeechItem>();
        // The adapter gets the same speechList instance that the callbacks and the receiver
        // change, plus the header view.
        speechAdapter = new SpeechListAdapter(TopicDetailListActivity.this, speechList, headview);
        mSpeechListView.setAdapter(speechAdapter);
    }

    private View headerLineView, dividerView;

    ApiCallback<TopicDetailData> detailCallback = new ApiCallback<TopicDetailData>() {

        @Override
        public void onSuccess2(TopicDetailData result) {
            hideLoading();
            if (result != null) {
                // The send button is shown only after a successful load, and a failed first page
                // hides it again.
                mBtnSendSpeech.setVisibility(View.VISIBLE);
                topicTitleView.setText(result.topicTitle);
                descView.setText(result.topicDesc);
                noticeView.setText(result.joinSpeech);
                // Page 1 replaces the list and later pages append: a second page of 20 grows a
                // 20-item list to 40.
                if (page == 1) {
                    speechList.clear();
                }
                speechList.addAll(result.speechList);
                speechAdapter.setData(speechList);
                // The separators show only when at least one speech is loaded.
                if (speechList.size() <= 0) {
                    headerLineView.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                } else {
                    headerLineView.setVisibility(View.VISIBLE);
                    dividerView.setVisibility(View.VISIBLE);
                }
                mEmptyView.hide();
                // A next value of 1 means no further pages; any other value keeps load-more on.
                // For example, next 0 sets hasMore true, so isLoadFinished returns false.
                hasMore = (result.next == 1) ? false : true;
            } else {
                if (page == 1) {
                    // Only a null first page shows the empty message; a null later page leaves the
                    // current list in place.
                    mEmptyView.showEmpty(String.format(getResources().getString(R.string.have_no_data), "发言"));
                }
            }
            // Called in both branches, so the refresh header closes whatever the result.
            ptrLayout.refreshComplete();
        }

        @Override
        public void onFailure(String errno, String errmsg) {
            hideLoading();
            ptrLayout.refreshComplete();
            // Both loading states are ended, whichever of the two requests failed.
            mSpeechListView.onLoadFinished();
            if (page == 1) {
                mEmptyView.showError();
                mBtnSendSpeech.setVisibility(View.GONE);
            }
            // Undoes loadMore's increment so the next scroll asks for the same page again: a
            // failed page 3 leaves page at 2.
            page--;
        }
    };


    private void removeSpeech(String speechId) {
        // Nothing to do when there is no id, no list or an empty list.
        if (TextUtils.isEmpty(speechId) || speechList == null || speechList.isEmpty()) return;
        if (speechAdapter == null) return;
        for (TopicDetailData.SpeechItem speechItem : speechList) {
            if (speechItem == null) {
                continue;
            }
            if (speechId.equals(speechItem.speechId)) {
                speechList.remove(speechItem);
                speechAdapter.notifyDataSetChanged();
                // Returning right after remove is needed, because going on with the for-each over
                // a list that was just changed would throw ConcurrentModificationException. Only
                // the first matching speech is removed.
                return;
            }
            speechAdapter.notifyDataSetChanged();
        }
    }

    // type 0 changes the like count by one (up when isLike is 1), type 1 adds one comment
    private void updateSpeechCount(String speechId, int type, int isLike) {
        if (TextUtils.isEmpty(speechId) || speechList == null || speechList.isEmpty()) return;
        for (TopicDetailData.SpeechItem speechItem : speechList) {
            if (speechItem == null) continue;
            if (speechId.equals(speechItem.speechId)) {
                if (type == 0) {
                    // The pre-increment or pre-decrement already changes the field, and the
                    // assignment stores the same value: likeNum 5 becomes 6 when isLike is 1, and
                    // 4 otherwise.
                    speechItem.likeNum = isLike == 1 ? ++speechItem.likeNum : --speechItem.likeNum;
                } else if (1 == type) {
                    ++speechItem.commentNum;
                }
                // Only the first speech with a matching id is updated before the adapter is told
                // to redraw.
                speechAdapter.notifyDataSetChanged();
                return;
            }
        }
    }


    @Override
    public int getContentViewLayout() {
        return R.layout.activity_topic_detail_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the launching intent to carry the extras "topicId" and "topicTitle", which
        // TopicFragment's banner and item clicks put in.
        topicId = getIntent().getExtras().getString("topicId");
        topicTitle = getIntent().getExtras().getString("topicTitle");
        // Must run before loadData, because detailCallback writes to the header views, speechList
        // and speechAdapter that initViews creates.
        initViews();
        showLoading();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null) {
            // Pairs with the registration in initViews, so the receiver no longer runs after the
            // activity is gone.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        }
    }

    private void loadData() {
        // detailCallback checks page when the response arrives, not when the request was sent.
        AnswerApi.getTopicDetail(topicId, pageSize, page, detailCallback);
    }

    @Bind(R.id.btn_send_speech)
    Button mBtnSendSpeech;

    private void loadMore() {
        // The counter goes up before the request, and onFailure undoes that if the request fails.
        page++;
        loadData();
    }

}
