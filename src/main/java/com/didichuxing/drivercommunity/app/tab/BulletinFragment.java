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
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.prefs.DriverCommunityPrefs;
import com.didichuxing.drivercommunity.prefs.GuyuInfoPrefs;
import com.didichuxing.drivercommunity.eventbus.ValueEvent;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;
import com.didichuxing.drivercommunity.model.MessageItem;
import com.didichuxing.drivercommunity.model.BulletinList;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.MoreListView;
import com.didichuxing.drivercommunity.view.WavePtrFrameLayout;
import com.didichuxing.drivercommunity.widget.adaption.BulletinAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Bulletin list tab. One instance shows either driver or manager bulletins, chosen by the
 * "EXTRA_BULLETIN_MANAGER_TYPE" argument.
 */
public class BulletinFragment extends BaseFragment {

    @Bind(R.id.message_list_ptr)
    WavePtrFrameLayout ptrLayout;
    @Bind(R.id.list_message)
    MoreListView mListView;
    @Bind(R.id.empty_view)
    EmptyViewLayout mEmptyView;

    private BulletinAdapter adapter;
    private int page = 1;
    private boolean hasMore;
    private List<MessageItem> items;
    private int type;   //公告类型 司机端、管理员端

    public static int TYPE_DRIVER = 1;
    public static int TYPE_MANAGER = 2;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The detail screen depends on the current user role, not on type. Any role other than
            // DRIVER or MANAGER makes the click do nothing.
            switch (UserTypeManager.getUserType()) {
                case UserTypeManager.USER_TYPE_NORMAL:
                    openDriverDetail(position);
                    break;
                case UserTypeManager.USER_TYPE_GENERAL:
                    openManagerDetail(position);
                    break;
            }
        }
    };

    /**
     * @param position 点击索引
     * @description: 司机端 打开公告详情
     */
    private void openDriverDetail(int position) {
        MessageItem item = items.get(position);
        Intent intent = new Intent(getActivity(), BulletinDetailActivity.class);
        intent.putExtra("param_bulletin", item);
        // Request code 100 is the one onActivityResult checks to mark the bulletin as read
        // locally.
        getActivity().startActivityForResult(intent, 100);
    }

    /**
     * @param position 点击索引
     * @description: 管理端 打开公告详情
     */
    private void openManagerDetail(int position) {
        MessageItem item = items.get(position);
        Intent intent = new Intent(getActivity(), GuYuBulletinDetailActivity.class);
        intent.putExtra("param_bulletin", item);
        // Only the manager detail screen receives the list type.
        intent.putExtra("bul_status_type", type);
        getActivity().startActivityForResult(intent, 100);
    }

    private ApiCallback<BulletinList> dataCallback = new ApiCallback<BulletinList>() {
        @Override
        public Object getData() {
            return BulletinFragment.this.getNetworkTag();
        }

        @Override
        public void onSuccess2(BulletinList list) {
            hideLoading();
            // Page 1 replaces the list and later pages append to it. The adapter shares this same
            // list.
            if (page == 1) {
                items.clear();
            }
            items.addAll(list.messageList);
            adapter.setData(items);
            // next == 1 means more pages follow. Any other value marks the last page.
            hasMore = list.next == 1;
            ptrLayout.refreshComplete();
            if (items.size() > 0) {
                mEmptyView.hide();
            } else {
                mEmptyView.showEmpty();
            }
            //设置消息未读数
            switch (UserTypeManager.getUserType()) {
                case UserTypeManager.USER_TYPE_NORMAL:
                    DriverCommunityPrefs.getInstance().setBulletinNoticeCount(list.unReadNum);
                    break;
                case UserTypeManager.USER_TYPE_GENERAL:
                    GuyuInfoPrefs.getInstance().setBulletinNoticeCount(list.unReadNum);
                    break;
            }
            // Event: event: 公告未读数更新
            EventBus.getDefault().post(new ValueEvent(1, list.unReadNum, true));
        }

        @Override
        public void onFailure(String errorMsg, String errorDetail) {
            hideLoading();
            ptrLayout.refreshComplete();
            mListView.onLoadFinished();
            // Only a failed first page shows the error view. A failed later page keeps the loaded
            // items on screen.
            if (page == 1) {
                mEmptyView.showError();
            }
            // Undoes the increment made before the request, so the next load-more asks for the
            // same page again. For example, page 3 fails, page goes back to 2, and the next
            // load-more requests 3 again.
            page--;
        }
    };

    /**
     * @description: 请求公告
     */
    private void requestBulletins() {
        // Page size is fixed at 20. type picks driver or manager bulletins.
        DriverApi.fetchBulletinList(page, 20, type, dataCallback);
    }

    /**
     * @description: init views
     */
    private void initViews() {

        // The list is created before the adapter and before any request, because the callbacks
        // change it in place.
        items = new ArrayList<>();
        ptrLayout.disableWhenHorizontalMove(true);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout pfl) {
                page = 1;
                requestBulletins();
            }
        });
        adapter = new BulletinAdapter(getActivity(), items);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(itemClickListener);
        mListView.setOnLoadListener(new MoreListView.LoadListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request. onFailure rolls it back.
                page++;
                requestBulletins();
            }

            @Override
            public boolean isLoadFinished() {
                return !hasMore;
            }
        });
        mEmptyView.setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                requestBulletins();
            }
        });
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_bulletin;
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        showLoading();
        requestBulletins();
    }

    @Override
    protected boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Code 100 updates one item locally without a refetch. Code 0
        // reloads page 1.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 100) {
                String bulletinId = data.getStringExtra("bulletin_id");
                boolean isUpdate = false;
                for (MessageItem item : items) {
                    if (item != null) {
                        // Every item with a matching id is set to status 1. The adapter is only
                        // notified if something changed.
                        if (bulletinId.equals(item.bulletinId)) {
                            item.status = 1;
                            isUpdate = true;
                        }
                    }
                }
                if (isUpdate) {
                    adapter.notifyDataSetChanged();
                }
            } else if (requestCode == 0) {
                refresh();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Without arguments this defaults to the driver type. A Bundle with no such key yields 0
        // from getInt. This must run before initViews, which passes type to the adapter.
        type = getArguments() == null ? TYPE_DRIVER : getArguments().getInt("EXTRA_BULLETIN_MANAGER_TYPE");
        initViews();
        page = 1;
        return view;
    }

    //刷新第一页
    public void refresh() {
        page = 1;
        requestBulletins();
    }
}
