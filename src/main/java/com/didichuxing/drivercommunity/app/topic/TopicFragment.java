/*
 * Shows the topic list with a banner carousel as its list header, fetching banners with
 * getTopicBanner and pages of topics with getTopicList. refresh, which both pull-to-refresh and
 * the empty-view reload call, resets page to 1 and requests both banners and topics, while
 * scrolling to the end increments page and requests topics only. topicListCallback clears the list
 * on page 1, appends later pages, sets hasMore from the response and steps page back on failure.
 * Tapping a banner or a topic opens TopicDetailListActivity with that topic's id and title.
 * onCreateView runs initViews on the base class's view before the first loads.
 */
package com.didichuxing.drivercommunity.app.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.net.AnswerApi;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.app.BaseFragment;
import com.didichuxing.drivercommunity.app.topic.banner.BannerClickListener;
import com.didichuxing.drivercommunity.app.topic.banner.BannerView;
import com.didichuxing.drivercommunity.model.TopicBannerData;
import com.didichuxing.drivercommunity.model.TopicListData;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.MoreListView;
import com.didichuxing.drivercommunity.view.WavePtrFrameLayout;
import com.didichuxing.drivercommunity.widget.adaption.TopicListAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;

public class TopicFragment extends BaseFragment {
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
    private int page = 1;
    private int pageSize = 20;
    private boolean hasMore = false;
    private ArrayList<TopicListData.TopicItem> topicList;

    private BannerClickListener bannerClickListener = new BannerClickListener() {
        @Override
        public void onBannerClick(TopicBannerData.BannerEntity banner) {
            // The banner's bannerId is sent as the "topicId" extra that TopicDetailListActivity
            // reads.
            if (banner != null) {
                Intent intent = new Intent(getActivity(), TopicDetailListActivity.class);
                intent.putExtra("topicId", banner.bannerId);
                intent.putExtra("topicTitle", banner.title);
                getActivity().startActivity(intent);
            }
        }
    };

    MoreListView.LoadListener loadMoreListener = new MoreListView.LoadListener() {
        @Override
        public boolean isLoadFinished() {
            return !hasMore;
        }

        @Override
        public void onLoadMore() {
            loadMore();
        }
    };

    AdapterView.OnItemClickListener topicItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Position 0 is bannerView, so position 1 maps to topicList.get(0). Positions past the
            // last topic are ignored.
            if (position >= 1) {
                if (topicList != null && topicList.size() > 0) {
                    if (position > topicList.size()) {
                        return;
                    }
                    TopicListData.TopicItem item = topicList.get(position - 1);
                    Intent intent = new Intent(getActivity(), TopicDetailListActivity.class);
                    intent.putExtra("topicId", item.topicId);
                    intent.putExtra("topicTitle", item.topicTitle);
                    getActivity().startActivity(intent);
                    Analytics.trackEvent("banner_clk");
                }
            }
        }
    };

    private void initViews() {
        ptrLayout.setLastUpdateTimeRelateObject(this);
        // Horizontal swipes, such as those on the banner, don't start a pull-to-refresh.
        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });

        ptrLayout.getHeader().setTextBlack(true);

        topicList = new ArrayList<TopicListData.TopicItem>();
        // The adapter gets the same topicList instance that topicListCallback clears and fills.
        adapter = new TopicListAdapter(getActivity(), topicList);
        bannerView = new BannerView(getActivity());

        if (mTopicListView.getHeaderViewsCount() > 0) {
            mTopicListView.removeAllViews();
        }
        // The banner becomes list position 0 and is added before setAdapter.
        mTopicListView.addHeaderView(bannerView);
        mTopicListView.setAdapter(adapter);
        mTopicListView.setOnLoadListener(loadMoreListener);
        mTopicListView.setOnItemClickListener(topicItemClickListener);
        mTopicListView.setPagesize(pageSize);
        mEmptyView.setReloadClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    private void refresh() {
        page = 1;
        // A refresh reloads the banners as well as the first page of topics.
        loadBanner();
        loadTopicList();
    }

    private void loadBanner() {
        AnswerApi.getTopicBanner(0, bannerCallback);
    }

    private void loadTopicList() {
        AnswerApi.getTopicList(pageSize, page, topicListCallback);
    }

    ApiCallback<TopicBannerData> bannerCallback = new ApiCallback<TopicBannerData>() {

        @Override
        public void onSuccess2(TopicBannerData result) {
            // A null or empty banner result leaves the banners already shown in place.
            if (result != null && !result.isEmpty()) {
                bannerView.setEntities(result.bannerList);
                bannerView.setOnBannerClickListener(bannerClickListener);
            }
            // Both callbacks call hideLoading, so the first request to finish hides the loading
            // indicator.
            hideLoading();
        }

        @Override
        public void onFailure(String errno, String errmsg) {
            hideLoading();
        }
    };

    ApiCallback<TopicListData> topicListCallback = new ApiCallback<TopicListData>() {

        @Override
        public void onSuccess2(TopicListData result) {
            if (result != null && !result.isEmpty()) {
                mRLNoDatas.setVisibility(View.GONE);
                // Page 1 replaces the list and later pages append to it.
                if (page == 1) {
                    topicList.clear();
                }
                topicList.addAll(result.topicList);
                adapter.setData(topicList);
                mEmptyView.hide();
                // A next value of 1 means the last page; any other value keeps load-more on, for
                // example next 0 sets hasMore true.
                hasMore = (result.next == 1) ? false : true;
            } else {
                // Only an empty first page shows the no-data layout; hasMore keeps its last value.
                if (page == 1) mRLNoDatas.setVisibility(View.VISIBLE);
            }
            ptrLayout.refreshComplete();
            hideLoading();
        }

        @Override
        public void onFailure(String errno, String errmsg) {
            ptrLayout.refreshComplete();
            mTopicListView.onLoadFinished();
            // On failure the no-data layout is hidden, whatever page failed.
            mRLNoDatas.setVisibility(View.GONE);
            // Undoes loadMore's increment so a retry requests the same page. A failed page 1
            // leaves page at 1.
            if (page > 1) {
                page--;
            }
            hideLoading();
        }
    };


    private void loadMore() {
        // The counter goes up before the request, and topicListCallback's onFailure undoes that.
        page++;
        loadTopicList();
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_topic;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class inflates the layout from getContentViewLayout, and the view fields must
        // be set before initViews uses them.
        View view = super.onCreateView(inflater, container, savedInstanceState);


        initViews();
        showLoading();
        loadBanner();
        loadTopicList();
        return view;
    }
}
