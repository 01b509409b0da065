/*
 * Shows a paged list of bulletin messages with pull-to-refresh, load-more and a reload button, and
 * opens a detail screen when an item is tapped. Every load goes through requestData, which asks
 * DriverApi for page mPageNo of 20 items of the received or sent type. Refresh, reload and an OK
 * result for NEW_BULLETIN_REQUEST reset mPageNo to 1, while load-more increments it.
 * mBulletinListener replaces the list on page 1 and appends on later pages, records whether more
 * pages exist, switches the empty view, and stores and posts the unread count for the current user
 * type. An OK result from a detail screen updates the matching items' status locally without a new
 * request.
 */
package com.didichuxing.drivercommunity.app.tab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseFragment;
import com.didichuxing.drivercommunity.app.bulletin.BulletinDetailActivity;
import com.didichuxing.drivercommunity.app.bulletin.GuYuBulletinDetailActivity;
import com.didichuxing.drivercommunity.app.message.InviteDetailActivity;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;
import com.didichuxing.drivercommunity.model.BulletinList;
import com.didichuxing.drivercommunity.model.MessageItem;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.prefs.DriverCommunityPrefs;
import com.didichuxing.drivercommunity.prefs.GuyuInfoPrefs;
import com.didichuxing.drivercommunity.eventbus.ValueEvent;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.MoreListView;
import com.didichuxing.drivercommunity.view.WavePtrFrameLayout;
import com.didichuxing.drivercommunity.widget.adaption.MessageListAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageListFragment extends BaseFragment {

    /**
     * Argument key; when true, every request shows the loading indicator first.
     */
    public static final String PARAM_SHOW_LOADING = "p_show_loading";
    /**
     * Request code whose OK result reloads the list from page 1.
     */
    public static final int NEW_BULLETIN_REQUEST = 0;
    /**
     * Request code used for every detail screen; its OK result must carry a bulletin_id extra.
     */
    public static final int TYPE_BULLETIN = 100;
    private static final int PAGE_SIZE = 20;
    /**
     * RECEIVE and SEND_OUT are the values of mBulStatusType, which is passed to the adapter, the
     * API and the GuYu detail screen.
     */
    public static final int RECEIVE = 1;
    public static final int SEND_OUT = 2;

    @Bind(R.id.list_message)
    MoreListView mListView;
    @Bind(R.id.message_list_ptr)
    WavePtrFrameLayout ptrLayout;
    @Bind(R.id.empty_view)
    EmptyViewLayout mEmptyView;

    private boolean isShowLoading = false;
    private boolean isRequested;
    /**
     * Set from each successful response; MoreListView reads it through isLoadFinished to stop
     * asking for more pages.
     */
    private boolean mIsFinished;
    /**
     * 1-based page of the current request; onFailure steps it back after a failed load-more.
     */
    private int mPageNo = 1;
    private int mBulStatusType = RECEIVE;
    private MessageListAdapter mMessageListAdapter;
    /**
     * Created in initView and shared with the adapter, then cleared and refilled in place rather
     * than replaced.
     */
    private List<MessageItem> mMessageList;


    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_bulletin;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == TYPE_BULLETIN) {
            // Every item whose bulletinId matches gets status 1, so duplicates are all updated and
            // null items are skipped; the adapter is notified only if at least one item changed.
            String id = data.getStringExtra("bulletin_id");
            boolean changed = false;
            for (MessageItem item : mMessageList) {
                if (item == null) {
                    continue;
                }
                if (id.equals(item.bulletinId)) {
                    item.status = 1;
                    changed = true;
                }

            }
            if (changed) {
                mMessageListAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == NEW_BULLETIN_REQUEST) {
            // Page 1 makes the next successful response clear the list before refilling it.
            mPageNo = 1;
            requestData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Arguments are read before initView because the adapter is constructed with
            // mBulStatusType; without arguments the fragment uses RECEIVE and shows no loading
            // indicator.
            isShowLoading = arguments.getBoolean(PARAM_SHOW_LOADING, false);
            mBulStatusType = arguments.getInt("EXTRA_BULLETIN_MANAGER_TYPE", RECEIVE);
        }
        initView();
        // A recreated view starts again from page 1 and lets the next onVisible load once more.
        mPageNo = 1;
        isRequested = false;
        return view;
    }

    @Override
    public void onVisible(boolean visibilityHint) {
        super.onVisible(visibilityHint);
        // The first onVisible call loads data, whatever the hint value. isRequested is reset only
        // when the view is recreated, so later loads come only from refresh, load-more, reload or
        // an activity result.
        if (!isRequested) {
            isRequested = true;
            requestData();
        }
    }

    @Override
    protected boolean trackPage() {
        return false;
    }

    /**
     * 初始化数据
     */
    private void initView() {
        // A new list for each created view, so items shown in a previous view are not kept.
        mMessageList = new ArrayList<>();
        ptrLayout.setKeepHeaderWhenRefresh(true);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh reloads from the first page, replacing the list on success.
                mPageNo = 1;
                requestData();
            }


        });

        mMessageListAdapter = new MessageListAdapter(getActivity(), mMessageList, mBulStatusType);
        mListView.setAdapter(mMessageListAdapter);
        mListView.setOnItemClickListener(itemClickListener);
        mListView.setOnLoadListener(new MoreListView.LoadListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the following page; if that request fails, onFailure moves
                // mPageNo back so the next attempt requests the same page again.
                mPageNo++;
                requestData();
            }

            @Override
            public boolean isLoadFinished() {
                return mIsFinished;
            }
        });


        mEmptyView.setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageNo = 1;
                requestData();
            }
        });
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            // Only the two known user types open a screen; a tap by any other user type does
            // nothing.
            switch (UserTypeManager.getUserType()) {

                case UserTypeManager.USER_TYPE_NORMAL: // 司机
                    jumpToDriverBulletinInfo(position);
                    break;
                case UserTypeManager.USER_TYPE_GENERAL: // 谷雨
                    jumpToGuYuBulletinInfo(position);
                    break;
            }

        }
    };
    /**
     * 跳转到司机消息详情
     */
    private void jumpToDriverBulletinInfo(int position) {
        MessageItem messageItem = mMessageList.get(position);
        // Type 0 opens the bulletin detail and type 5 the invite detail; other types do nothing.
        // Both use TYPE_BULLETIN, the request code that onActivityResult handles by updating item
        // status.
        switch (messageItem.type) {
            case 0:
                Intent intent2 = new Intent(getActivity(), BulletinDetailActivity.class);
                intent2.putExtra("param_bulletin", messageItem);
                getActivity().startActivityForResult(intent2, TYPE_BULLETIN);
                break;
            case 5:
                Intent intent = new Intent(getActivity(), InviteDetailActivity.class);
                intent.putExtra("param_bulletin", messageItem);
                getActivity().startActivityForResult(intent, TYPE_BULLETIN);
                break;
        }
    }


    /**
     * 跳转到谷雨消息详情
     */
    private void jumpToGuYuBulletinInfo(int position) {
        MessageItem messageItem = mMessageList.get(position);
        // GuYu users always get the GuYu detail screen, which also receives this list's status
        // type.
        Intent intent = new Intent(getActivity(), GuYuBulletinDetailActivity.class);
        intent.putExtra("param_bulletin", messageItem);
        intent.putExtra("bul_status_type", mBulStatusType);
        getActivity().startActivityForResult(intent, TYPE_BULLETIN);
    }


    private ApiCallback<BulletinList> mBulletinListener = new ApiCallback<BulletinList>() {
        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(BulletinList response) {
            hideLoading();
            // Page 1 replaces the list and later pages append. For example, a refresh after three
            // pages of 20 leaves only the 20 newly fetched items.
            if (mPageNo == 1) {
                mMessageList.clear();
            }
            mMessageList.addAll(response.messageList);
            mMessageListAdapter.setData(mMessageList);
            // next == 1 means more pages remain; any other value, for example 0, stops load-more.
            mIsFinished = response.next != 1;
            ptrLayout.refreshComplete();
            if (mMessageList.size() > 0) {
                mEmptyView.showContent();
            } else {
                mEmptyView.showEmpty();
            }

            // The unread count is saved in the prefs of the current user type and posted on
            // EventBus, with first argument 2 for drivers and 1 for GuYu users; other user types
            // skip both steps.
            switch (UserTypeManager.getUserType()) {
                case UserTypeManager.USER_TYPE_NORMAL: // 司机
                    DriverCommunityPrefs.getInstance().setBulletinNoticeCount(response.unReadNum);
                    EventBus.getDefault().post(new ValueEvent(2, response.unReadNum, true));
                    break;
                case UserTypeManager.USER_TYPE_GENERAL: // 谷雨
                    GuyuInfoPrefs.getInstance().setBulletinNoticeCount(response.unReadNum);
                    EventBus.getDefault().post(new ValueEvent(1, response.unReadNum, true));

                    break;
            }


        }

        @Override
        public void onFailure(String errorCode, String errorMsg) {
            hideLoading();
            ptrLayout.refreshComplete();
            mListView.onLoadFinished();
            // Only a failed first page shows the error view; a failed later page leaves the loaded
            // items on screen.
            if (mPageNo == 1) {
                mEmptyView.showError();
            }
            // Example: load-more moved mPageNo from 2 to 3 and the request failed, so mPageNo
            // returns to 2 and the next load-more asks for page 3 again.
            if (mPageNo > 1) {
                mPageNo--;
            }

        }
    };

    /**
     * 请求接口
     */
    private void requestData() {
        if (isShowLoading) {
            showLoading();
        }
        // The response goes to mBulletinListener, which reads mPageNo again to decide between
        // replacing and appending.
        DriverApi.fetchBulletinList(mPageNo, PAGE_SIZE, mBulStatusType, mBulletinListener);
    }
}
