/*
 * Lists the speeches of a user page by page. The screen is titled as the viewer's own when no user
 * id is passed and as someone else's otherwise. onCreate sets up the list, requests page 1 and
 * shows the loading indicator. Scrolling to the end asks loadListener for more, which bumps pageNo
 * and fetches the next 20 items into the same speechCallback. The callback appends each page to
 * speechList and refreshes the adapter and empty view; on failure it rolls pageNo back so the same
 * page is requested next time. Tapping a row opens SpeechDetailActivity with that speech's id and
 * topic.
 */
package com.didichuxing.drivercommunity.app.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.AnswerApi;
import com.didichuxing.drivercommunity.model.MySpeechList;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.MoreListView;
import com.didichuxing.drivercommunity.widget.adaption.MySpeechAdapter;

import java.util.ArrayList;

/**
 * 我的发言
 *
 */
public class MySpeechActivity extends BaseActivity {

    @Bind(R.id.topic_detail_listview)
    MoreListView mSpeechListView;

    @Bind(R.id.topic_detail_list_empty_view)
    EmptyViewLayout mEmptyView;

    private ArrayList<MySpeechList.SpeechItem> speechList;
    private MySpeechAdapter speechAdapter;
    /**
     * 1-based index of the last requested page. It is incremented before each load-more request
     * and decremented when that request fails.
     */
    private int pageNo = 1;
    private String userId;

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_my_speech;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getString("user_id");
        if (TextUtils.isEmpty(userId)) {
            setTitleHasBack("我的发言");
        } else {
            setTitleHasBack("TA的发言");
        }
        initListView();
        loadSpeeches();
        showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    private void initListView() {
        mSpeechListView.setOnLoadListener(new MoreListView.LoadListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }

            @Override
            public boolean isLoadFinished() {
                return false;
            }
        });
        if (mSpeechListView.getHeaderViewsCount() > 0) {
            mSpeechListView.removeAllViews();
        }

        speechList = new ArrayList<>();
        speechAdapter = new MySpeechAdapter(this, speechList);
        mSpeechListView.setAdapter(speechAdapter);
        mSpeechListView.setOnLoadListener(loadListener);

        mSpeechListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes speechList directly, which holds only while the list has no
                // header views ahead of the rows.
                MySpeechList.SpeechItem item = speechList.get(position);

                Intent intent = new Intent(MySpeechActivity.this, SpeechDetailActivity.class);
                intent.putExtra("speechId", item.speechId);
                intent.putExtra("topicTitle", item.topic);
                startActivity(intent);
            }
        });

    }


    /**
     * isLoadFinished reports noMoreData, which speechCallback updates after each successful page.
     */
    MoreListView.LoadListener loadListener = new MoreListView.LoadListener() {
        @Override
        public void onLoadMore() {
            MySpeechActivity.this.loadNextPage();
        }

        @Override
        public boolean isLoadFinished() {
            return noMoreData;
        }
    };


    private boolean noMoreData;


    ApiCallback<MySpeechList> speechCallback = new ApiCallback<MySpeechList>() {
        @Override
        public void onSuccess2(MySpeechList mySpeechList) {
            if (mySpeechList != null) {
                // Only the first page is handed to setSpeechList; later pages just add their
                // items.
                if (pageNo == 1) {
                    speechAdapter.setSpeechList(mySpeechList);
                }
                speechList.addAll(mySpeechList.speechList);
                speechAdapter.setData(speechList);

                if (speechList.size() > 0) {
                    mEmptyView.hide();
                } else {
                    mEmptyView.showEmpty("暂无数据");
                }

                // A next value of 1 is taken to mean there are no further pages: next=1 stops
                // load-more, while next=0 keeps it going.
                noMoreData = mySpeechList.next == 1 ? true : false;
            }
            hideLoading();
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            // Undoes the increment from loadNextPage so a retry asks for the same page; for
            // example, a failed page 3 leaves pageNo at 2.
            pageNo--;
            if (speechList.isEmpty()) {
                mEmptyView.showEmpty("暂无数据");
            }
            hideLoading();
            mSpeechListView.onLoadFinished();
        }
    };


    private void loadSpeeches() {
        AnswerApi.fetchUserSpeeches(userId, 20, pageNo, speechCallback);
    }

    private void loadNextPage() {
        pageNo++;
        loadSpeeches();
    }
}
