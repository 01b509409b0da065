/*
 * Lists sign status groups for one status type as an expandable list with a pinned group header
 * inside a sticky layout, loading child rows page by page. lazyLoad fetches the group list once
 * the views exist, the page is visible and no groups are held; its callback resets all caches and
 * pages in a lone group at once. A click on a collapsed group or its header fetches a first page
 * if none is held, and onLoadMore fetches the next. loadedPages records the last page per group
 * index, and ChildPageCallback merges each reply into childDataMap and hands both collections to
 * the adapter.
 */
package com.didichuxing.drivercommunity.app.sign;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseFragment;
import com.didichuxing.drivercommunity.net.HeadquarterApi;
import com.didichuxing.drivercommunity.net.NetworkCallback;
import com.didichuxing.drivercommunity.model.SignStatusChildData;
import com.didichuxing.drivercommunity.model.SignStatusGroupData;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.PinnedHeaderExpandableListView;
import com.didichuxing.drivercommunity.view.StickyLayout;
import com.didichuxing.drivercommunity.widget.adaption.SignStatusExpandableAdapter;

import java.util.ArrayList;
import java.util.List;

public class SignStatusFragment extends BaseFragment
        implements ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener,
        PinnedHeaderExpandableListView.IsExpandedListener, StickyLayout.OnGiveUpTouchEventListener,
        SignStatusExpandableAdapter.OnGroupActionListener {

    @Bind(R.id.sticky_layout) StickyLayout mStickyLayout;
    @Bind(R.id.sticky_content) EmptyViewLayout mEmptyView;
    @Bind(R.id.bulletin_status_list) PinnedHeaderExpandableListView mBulListView;
    @Bind(R.id.total_num) TextView mTotalNum;

    private View rootView;
    private SignStatusExpandableAdapter groupAdapter;
    /**
     * Indexed by group position; the adapter receives this same list and map.
     */
    private List<SignStatusGroupData.SignStatusGroupItem> groups = new ArrayList<>();
    /**
     * Child rows per group index; a group with no entry has had no non-empty page yet.
     */
    private SparseArray<SignStatusChildData> childDataMap = new SparseArray<>();

    /**
     * Set only after onCreateView has set up the views, so lazyLoad never touches unbound views.
     */
    private boolean viewCreated; //视图是否已创建

    /**
     * Read from the fragment arguments; the tab adapter sets it to 0 or 1.
     */
    private int statusType;

    private int pageSize = 10;
    /**
     * A value of null or 0 both mean no page is held for that group.
     */
    private SparseArray<Integer> loadedPages = new SparseArray<>(); // 缓存key为组别，value为请求下拉表单的页码

    @Override
    public void setMenuVisibility(boolean visible) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buttletin_status;
    }

    /**
     * Runs once per onCreateView, hooking the adapter and the listeners this fragment implements
     * onto the list and sticky layout.
     */
    private void initViews() {
        groupAdapter = new SignStatusExpandableAdapter(getContext());
        mBulListView.setAdapter(groupAdapter);
        mBulListView.setOnGroupClickListener(this);
        //分组title
        groupAdapter.setOnGroupActionListener(this);
        //让列表下拉固定显示上一个title头部
        mBulListView.setOnHeaderUpdateListener(this);
        //控制分组展开还是关闭
        mBulListView.setIsExpandedListener(this);
        //列表顶到顶后，滚动布局跟随列表移动
        mStickyLayout.setOnGiveUpTouchEventListener(this);
        // 加载失败重试按钮
        mEmptyView.setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying after a failed group request repeats the whole group load.
                loadGroups();
            }
        });
        // 显示内容视图
        mEmptyView.showContent();
    }

    /**
     * The result arrives in groupCallback.
     */
    private void loadGroups() {
        showLoading();
        HeadquarterApi.getSignStatusGroups(statusType, groupCallback);
    }

    private NetworkCallback<SignStatusGroupData> groupCallback = new NetworkCallback<SignStatusGroupData>() {
        @Override
        public Object getRequestTag() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess(SignStatusGroupData signStatusGroupData) {
            hideLoading();
            // A null or empty reply shows the empty view and leaves earlier groups and pages
            // untouched.
            if (signStatusGroupData == null || signStatusGroupData.isEmpty()) {
                mEmptyView.showEmpty();
                return;
            }
            mTotalNum.setText(signStatusGroupData.tips);
            // Paging, groups and child rows are cleared together so indices from an earlier group
            // list cannot point at rows of the new one.
            loadedPages.clear();
            groups.clear();
            childDataMap.clear();
            groups.addAll(signStatusGroupData.list);
            groupAdapter.setData(groups, childDataMap);
            // A single group is paged in right away, and ChildPageCallback expands it when its
            // rows arrive.
            if (groups.size() == 1) {
                loadGroupPage(0);
            }
            mEmptyView.showContent();
        }

        @Override
        public void onFailure(String errorCode, String msg) {
            // The error view's reload button calls loadGroups again.
            mEmptyView.showError();
            hideLoading();
        }
    };

    /**
     * Requests page 1 when no page is recorded, otherwise the recorded page plus one, e.g. a
     * recorded 2 requests page 3. Unlike loadGroupIfNeeded it does not check whether the group is
     * expanded.
     */
    private void loadGroupPage(int groupIndex) {
        showLoading();
        if (loadedPages.get(groupIndex) == null || loadedPages.get(groupIndex) == 0) {
            showLoading();
            HeadquarterApi.getSignStatusChildren(statusType, groups.get(groupIndex).org_id, pageSize, 1, new ChildPageCallback(groupIndex, 1));
        } else {
            int page = loadedPages.get(groupIndex) + 1;
            HeadquarterApi.getSignStatusChildren(statusType, groups.get(groupIndex).org_id, pageSize, page, new ChildPageCallback(groupIndex, page));
        }
    }


    /**
     * Loads the first page of a group that is not expanded yet
     * and has no page loaded.
     */
    public void loadGroupIfNeeded(int groupPosition) {
        // When called from onGroupClick the list has not yet toggled the group, so an expanded
        // group is about to collapse and needs no data.
        if (mBulListView.isGroupExpanded(groupPosition)) {
            return;
        }
        // A group that already holds a page keeps its rows; expanding it again fetches nothing.
        if (loadedPages.get(groupPosition) == null || loadedPages.get(groupPosition) == 0) {
            showLoading();
            HeadquarterApi.getSignStatusChildren(statusType, groups.get(groupPosition).org_id, pageSize, 1, new ChildPageCallback(groupPosition, 1));
        }
    }

    @Override
    public void updateGroupHeader(View header, int groupPosition) {
        // Negative positions are skipped and the header is left as it was.
        if(groupPosition >= 0){
            SignStatusGroupData.SignStatusGroupItem gdata = (SignStatusGroupData.SignStatusGroupItem) groupAdapter.getGroup(groupPosition);
            TextView tvGroupName = (TextView) header.findViewById(R.id.status_type);
            TextView tvGroupNUm = (TextView) header.findViewById(R.id.group_num);
            ImageView ivIndicator = (ImageView) header.findViewById(R.id.indcator_image);
            if(mBulListView.isGroupExpanded(groupPosition))
                ivIndicator.setImageResource(R.drawable.icon_collapsing_arrow);
            else ivIndicator.setImageResource(R.drawable.icon_expand_arrow);
            tvGroupName.setText(gdata.org_name);
            tvGroupNUm.setText(gdata.count);
        }
    }

    @Override
    public boolean isListAtTop(MotionEvent event) {
        // True only when the first row is visible and its top is not scrolled above the list,
        // which lets the sticky layout take over the touch.
        if (mBulListView.getFirstVisiblePosition() == 0) {
            View view = mBulListView.getChildAt(0);
            return view != null && view.getTop() >= 0;
        }
        return false;
    }

    @Override
    public void onHeaderClick(int groupPosition) {
        loadGroupIfNeeded(groupPosition);
    }

    @Override
    public void onLoadMore(int groupPosition) {
        loadGroupPage(groupPosition);
    }

    @Override
    protected void lazyLoad() {
        // Both flags must hold, and a fragment that already has groups does not reload when shown
        // again.
        if (viewCreated && isVisibleToUser) {
            if (groups.size() == 0) {
                loadGroups();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The tab adapter always supplies a bundle holding this key.
        statusType = getArguments().getInt(SignStatusTabPageAdapter.EXTRA_SIGN_STATUS_TYPE);
        // Views are set up before viewCreated is set, and lazyLoad runs last so a page already
        // visible loads at once.
        initViews();
        viewCreated = true;
        lazyLoad();
        return rootView;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        loadGroupIfNeeded(groupPosition);
        // Returning false lets the list carry on with its own expand or collapse.
        return false;
    }

    @Override
    public View createGroupHeaderView() {
        // Inflated without a parent, so list layout params are set by hand to fill the width.
        ViewGroup fl_v = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.item_bulletin_status_group_title, null);
        fl_v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return fl_v;
    }

    /**
     * Remembers which group and page it asked for so the reply lands in the right place.
     */
    class ChildPageCallback extends NetworkCallback<SignStatusChildData> {

        private int groupIndex;
        private int page;

        public ChildPageCallback(int groupPosition, int page) {
            this.groupIndex = groupPosition;
            this.page = page;
        }

        @Override
        public Object getRequestTag() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess(SignStatusChildData childData) {
            hideLoading();
            // Recorded before the empty check, so an empty page still counts as loaded and the
            // next load asks for the following page.
            loadedPages.put(groupIndex, page);
            if (childData == null || childData.isEmpty()) {
                return;
            }
            if (childDataMap.get(groupIndex) == null) {
                childDataMap.put(groupIndex, childData);
            } else {
                // A first page replaces rows already held for the group instead of adding to them.
                if (loadedPages.get(groupIndex) == 1) {
                    childDataMap.get(groupIndex).list.clear();
                }
                childDataMap.get(groupIndex).list.addAll(childData.list);
                childDataMap.get(groupIndex).next = childData.next;
            }
            groupAdapter.setData(groups, childDataMap);
            // The lone group of a one-group list is expanded once its rows arrive.
            if (groupIndex == 0 && groupAdapter.getGroupCount() == 1) {
                mBulListView.expandGroup(groupIndex);
            }
        }

        @Override
        public void onFailure(String errorCode, String msg) {
            hideLoading();
            // Steps the record back one page so the next load retries the same page, e.g. a failed
            // page 3 stores 2; a failed page 1 stores 0, which reads as nothing loaded.
            loadedPages.put(groupIndex, --page);
        }
    }
}
