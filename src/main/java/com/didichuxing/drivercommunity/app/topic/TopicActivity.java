/*
 * Shows one category's topics in a paged list with a banner header, and opens a detail screen when
 * a topic or banner is tapped. onCreate reads the category id and name from the intent, wires the
 * views, then sends the banner request and the first-page request. Pull-to-refresh and the empty
 * view's reload button both call refresh, which resets page to 1 and repeats both requests. The
 * page counter, the hasMore flag and the topics list are shared state: topicCallback replaces
 * topics on page 1 and appends on later pages, and moves page back when a later page fails.
 */
package com.didichuxing.drivercommunity.app.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.app.topic.banner.BannerClickListener;
import com.didichuxing.drivercommunity.app.topic.banner.BannerView;
import com.didichuxing.drivercommunity.net.HeadquarterApi;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.model.TopicBannerData;
import com.didichuxing.drivercommunity.model.TopicListData;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.MoreListView;
import com.didichuxing.drivercommunity.view.WavePtrFrameLayout;
import com.didichuxing.drivercommunity.widget.adaption.TopicListAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class TopicActivity extends BaseActivity {

    @Bind(R.id.topic_listview)
    MoreListView mTopicListView;
    @Bind(R.id.topic_list_ptr)
    WavePtrFrameLayout ptrLayout;
    @Bind(R.id.topic_list_empty_view)
    EmptyViewLayout mEmptyView;
    @Bind(R.id.empty_layout)
    RelativeLayout mRLNoDatas;

    private BannerView bannerView;
    private TopicListAdapter adapter;
    /**
     * This is a 1-based page number sent with each list request. loadNextPage raises it before
     * requesting, and the failure path lowers it again when it is above 1.
     */
    private int page = 1;
    private int pageSize = 20;
    private String cateId;
    private String cateName;
    /**
     * Set from each non-empty page response; the load listener reports its negation as
     * isLoadFinished.
     */
    private boolean hasMore = false;
    /**
     * The adapter is given this same list instance, so clearing or appending here changes what it
     * shows once it is notified.
     */
    private ArrayList<TopicListData.TopicItem> topics;

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_topic;
    }

    /**
     * @description: 初始化控件
     */
    private void initViews() {
        setTitleHasBack(cateName);
        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout pfl) {
                refresh();
            }
        });
        topics = new ArrayList<>();
        adapter = new TopicListAdapter(this, topics);
        bannerView = new BannerView(this);

        //已有头部时先清空
        if (mTopicListView.getHeaderViewsCount() > 0) mTopicListView.removeAllViews();
        // The banner is attached before any data arrives. bannerCallback removes it when no
        // banners come back, and adds it again when a later response has banners.
        mTopicListView.addHeaderView(bannerView);//默认应该先帮定一个bannerView,在请求完成后更新
        mTopicListView.setAdapter(adapter);
        mTopicListView.setOnLoadListener(loadListener);
        mTopicListView.setOnItemClickListener(itemClickListener);
        // This is the same page size sent with every list request.
        mTopicListView.setPagesize(pageSize);

        mEmptyView.setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cate_id scopes both requests. cateName becomes the screen title in initViews, so it has
        // to be read before initViews runs.
        cateId = getIntent().getStringExtra("cate_id");
        cateName = getIntent().getStringExtra("cateName");

        initViews();

        // Both callbacks call hideLoading, whether they succeed or fail.
        showLoading();
        requestBanners();
        requestTopicList();
    }

    /**
     * @description: 加载下一页
     */
    private void loadNextPage() {
        // The increment comes before the request because requestTopicList reads page. A failure
        // undoes the step.
        page++;
        requestTopicList();
    }

    /**
     * @description: 请求话题列表
     */
    private void requestTopicList() {
        HeadquarterApi.fetchTopicList(cateId, pageSize, page, topicCallback);
    }

    /**
     * @description: 重新请求所有数据
     */
    private void refresh() {
        // Resetting page to 1 makes topicCallback replace the topics instead of appending to them.
        page = 1;
        requestBanners();
        requestTopicList();
    }

    /**
     * @description: 请求图片组件数据
     */
    private void requestBanners() {
        HeadquarterApi.fetchBannerTopics(cateId, bannerCallback);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TopicListData.TopicItem item = null;
            // With the banner header attached, list positions are shifted by one: position 0 is
            // the banner, so position 3 maps to topics.get(2). Any position outside the topic
            // range returns without navigating.
            if (mTopicListView.getHeaderViewsCount() > 0) {
                if (position < 1 || topics == null || topics.size() <= 0 || position > topics.size()) {
                    return;
                } else {
                    item = topics.get(position - 1);
                }
            } else {
                // With no header, positions map straight to list indexes, and the end of the range
                // is exclusive.
                if (position < 0 || topics == null || topics.size() <= 0 || position >= topics.size()) {
                    return;
                } else {
                    item = topics.get(position);
                }
            }
            Intent detailIntent = new Intent(TopicActivity.this, TopicDetailListActivity.class);
            detailIntent.putExtra("topicId", item.topicId);
            detailIntent.putExtra("topicTitle", item.topicTitle);
            startActivity(detailIntent);
        }
    };
    MoreListView.LoadListener loadListener = new MoreListView.LoadListener() {
        @Override
        public void onLoadMore() {
            loadNextPage();
        }

        @Override
        public boolean isLoadFinished() {
            return !hasMore;
        }
    };

    /**
     * getData gives the request the activity's network tag. bannerCallback does the same.
     */
    ApiCallback<TopicListData> topicCallback = new ApiCallback<TopicListData>() {
        @Override
        public Object getData() {
            return TopicActivity.this.getNetworkTag();
        }

        @Override
        public void onSuccess2(TopicListData data) {
            // A non-empty response hides the no-data layout. On page 1 it replaces the list, and
            // on later pages it appends to it.
            if (data != null && !data.isEmpty()) {
                mRLNoDatas.setVisibility(View.GONE);
                if (page == 1) {
                    topics.clear();
                }
                topics.addAll(data.topicList);
                adapter.setData(topics);
                mEmptyView.hide();
                // A next value of 1 sets hasMore to false, so loading more stops. Any other value,
                // for example 0, allows another page.
                hasMore = data.next == 1 ? false : true;
            } else {
                // An empty later page leaves the list unchanged. Only an empty first page clears
                // the list and shows the no-data layout.
                if (page == 1) {
                    topics.clear();
                    adapter.notifyDataSetChanged();
                    mRLNoDatas.setVisibility(View.VISIBLE);
                }
            }
            // This ends the pull-to-refresh state whichever branch ran.
            ptrLayout.refreshComplete();
            hideLoading();
        }

        @Override
        public void onFailure(String errorMsg, String errorDetail) {
            ptrLayout.refreshComplete();
            mTopicListView.onLoadFinished();
            mRLNoDatas.setVisibility(View.GONE);
            // This undoes loadNextPage's increment so the next load-more asks for the same page
            // again. Page 1 stays at 1.
            if (page > 1) {
                page--;
            }
            hideLoading();
        }
    };

    ApiCallback<TopicBannerData> bannerCallback = new ApiCallback<TopicBannerData>() {
        @Override
        public Object getData() {
            return TopicActivity.this.getNetworkTag();
        }

        @Override
        public void onSuccess2(TopicBannerData data) {
            if (data != null && !data.isEmpty()) {
                //尚未添加时才添加 bannerView
                if (mTopicListView.getHeaderViewsCount() <= 0) {
                    mTopicListView.addHeaderView(bannerView);
                }
                // Taps on banners go through bannerClickListener.
                bannerView.setEntities(data.bannerList);
                bannerView.setOnBannerClickListener(bannerClickListener);
            } else {
                //已添加 bannerView 时才移除
                if (mTopicListView.getHeaderViewsCount() > 0) {
                    mTopicListView.removeHeaderView(bannerView);
                }
            }
            hideLoading();
        }

        @Override
        public void onFailure(String errorMsg, String errorDetail) {
            // A failed banner request leaves the header as it was and only clears the loading
            // indicator.
            hideLoading();
        }
    };

    private BannerClickListener bannerClickListener = new BannerClickListener() {
        @Override
        public void onBannerClick(TopicBannerData.BannerEntity item) {
            // A banner opens the same detail screen as a list tap. Its bannerId and title are sent
            // under the topicId and topicTitle keys. A null entity is ignored.
            if (item != null) {
                Intent detailIntent = new Intent(TopicActivity.this, TopicDetailListActivity.class);
                detailIntent.putExtra("topicId", item.bannerId);
                detailIntent.putExtra("topicTitle", item.title);
                startActivity(detailIntent);
            }
        }
    };
}
