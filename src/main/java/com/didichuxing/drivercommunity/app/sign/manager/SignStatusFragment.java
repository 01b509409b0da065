/*
 * Shows one sign-status list as expandable groups whose children are fetched a page at a time. On
 * first visibility it requests the group summary for its status type, which comes from the
 * EXTRA_SIGN_STATUS_TYPE argument. A successful reply resets all cached children and page counters
 * and fills the adapter. Expanding a group or tapping load more requests that group's next page,
 * and ChildDataCallback merges the result into mBulStatusChildMap and records the page in
 * mCurPageArr. Both maps are keyed by group position, so they hold only for the current group
 * list.
 */
package com.didichuxing.drivercommunity.app.sign.manager;

import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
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
import com.didichuxing.drivercommunity.model.SignStatusChildData;
import com.didichuxing.drivercommunity.model.SignStatusGroupData;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.PinnedHeaderExpandableListView;
import com.didichuxing.drivercommunity.view.StickyLayout;
import com.didichuxing.drivercommunity.widget.adaption.SignStatusAdapter;

import java.util.ArrayList;
import java.util.List;

public class SignStatusFragment extends BaseFragment implements
        ExpandableListView.OnGroupClickListener,
        PinnedHeaderExpandableListView.ChildDataListener,
        PinnedHeaderExpandableListView.HeaderUpdateListener,
        StickyLayout.GiveUpTouchEventListener,
        SignStatusAdapter.LoadMoreListener {

    @Bind(R.id.sticky_layout)
    StickyLayout mStickyLayout;

    @Bind(R.id.sticky_content)
    EmptyViewLayout mEmptyView;

    @Bind(R.id.bulletin_status_list)
    PinnedHeaderExpandableListView mBulListView;

    @Bind(R.id.total_num)
    TextView mTotalNum;

    //控制第一次切换到当前fragment的时候, 才去请求数据
    private boolean isRequested;

    //分组数据
    private List<SignStatusGroupData.SignStatusGroupItem> mBulStatusGroup = new ArrayList<>();
    //Key为group对应的position
    private SparseArray<SignStatusChildData> mBulStatusChildMap = new SparseArray<>();
    //子Item每页加载数据数
    private int mPageSize = 10;
    //key是对应分组的position, value是当前页数
    private SparseIntArray mCurPageArr = new SparseIntArray();

    private SignStatusAdapter mAdapter;
    /**
     * Status type sent with every request, read from the arguments in onCreateView; tab 0 passes 1
     * and tab 1 passes 0.
     */
    private int mBulStatusType;

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_buttletin_status;
    }

    /**
     * Carries the group position and page of one child request, so the reply is stored under the
     * right group and page.
     */
    class ChildDataCallback extends ApiCallback<SignStatusChildData> {
        private int groupPosition;
        private int page;

        public ChildDataCallback(int groupPosition, int page) {
            this.groupPosition = groupPosition;
            this.page = page;
        }

        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(SignStatusChildData data) {
            hideLoading();
            // The page is recorded before the empty check, so an empty page still counts as loaded
            // and the next load more asks for the page after it.
            mCurPageArr.put(groupPosition, page);
            if (data == null || data.isEmpty()) {
                return;
            }
            // A group's first reply is stored as the object itself; later replies are merged into
            // that object's list.
            if (mBulStatusChildMap.get(groupPosition) == null) {
                mBulStatusChildMap.put(groupPosition, data);
            } else {
                //第一次滚动加载, 要清理掉之前数据
                if (mCurPageArr.get(groupPosition) == 1) {
                    // A page-1 reply for a group that already has children replaces its list
                    // instead of appending, so the first page is not shown twice.
                    mBulStatusChildMap.get(groupPosition).list.clear();
                }
                mBulStatusChildMap.get(groupPosition).list.addAll(data.list);
                // next always reflects the newest page received for the group.
                mBulStatusChildMap.get(groupPosition).next = data.next;
            }
            mAdapter.setData(mBulStatusGroup, mBulStatusChildMap);
            //如果只有一组数据, 展开第一组
            if (groupPosition == 0 && mAdapter.getGroupCount() == 1) {
                mBulListView.expandGroup(groupPosition);
            }
        }

        @Override
        public void onFailure(String code, String errMsg) {
            hideLoading();
            // Rolling the page back lets the same page be asked for again. A failed page 3 leaves
            // 2 recorded, so the next load more asks for 3 again. A failed page 1 leaves 0, so the
            // next request starts from page 1.
            page--;
            mCurPageArr.put(groupPosition, page);
        }
    }

    private ApiCallback<SignStatusGroupData> mGroupResponse = new ApiCallback<SignStatusGroupData>() {

        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(SignStatusGroupData data) {
            hideLoading();
            // An empty reply shows the empty state but keeps any earlier groups and children in
            // memory.
            if (data == null || data.isEmpty()) {
                mEmptyView.showEmpty();
                return;
            }
            mTotalNum.setText(data.tips);
            // Page counters and children are keyed by group position, so they are dropped together
            // with the old groups before the new list is added.
            mCurPageArr.clear();
            mBulStatusGroup.clear();
            mBulStatusChildMap.clear();
            mBulStatusGroup.addAll(data.list);
            mAdapter.setData(mBulStatusGroup, mBulStatusChildMap);
            // A lone group has its first page fetched at once; mCurPageArr was just cleared, so
            // getChildData requests page 1.
            if (mBulStatusGroup.size() == 1) {
                getChildData(0);
            }
            mEmptyView.showContent();
        }

        @Override
        public void onFailure(String code, String errMsg) {
            // The error state's reload button calls getGroupData again.
            mEmptyView.showError();
            hideLoading();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // getArguments must not be null here; getInt gives 0 if the key is absent, but the pager
        // adapter sets it for each page it creates.
        mBulStatusType = getArguments().getInt("EXTRA_SIGN_STATUS_TYPE");
        setupView();
        return rootView;
    }

    /**
     * Registers this fragment as the list's group-click, header, child-data and load-more listener
     * and as the sticky layout's touch check. The content view is shown with an empty adapter
     * until data arrives.
     */
    private void setupView() {
        mAdapter = new SignStatusAdapter(getContext());
        mBulListView.setAdapter(mAdapter);
        mBulListView.setOnGroupClickListener(this);
        mAdapter.setOnLoadMoreListener(this);
        mBulListView.setOnHeaderUpdateListener(this);
        mBulListView.setIsExpandedListener(this);
        mStickyLayout.setOnGiveUpTouchEventListener(this);
        mEmptyView.setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGroupData();
            }
        });
        mEmptyView.showContent();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Overridden as a no-op
    }

    @Override
    public void onVisible(boolean isFirstVisible) {
        super.onVisible(isFirstVisible);
        // isRequested decides instead of isFirstVisible, so the summary is fetched once per
        // fragment instance; later refreshes come only from the reload button.
        if (!isRequested) {
            isRequested = true;
            getGroupData();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // This runs before the list toggles the group, so showFirstChildData still sees a group
        // about to open as collapsed. Returning false keeps the default expand and collapse.
        showFirstChildData(groupPosition);
        return false;
    }

    @Override
    public void onLoadMoreClickListener(int groupPosition) {
        getChildData(groupPosition);
    }

    /**
     * 获取分组数据
     */
    private void getGroupData() {
        showLoading();
        DriverApi.fetchSignSummary(mBulStatusType, mGroupResponse);
    }

    /**
     * 请求签字分组下的列表
     */
    private void getChildData(int position) {
        showLoading();
        // A recorded page of 0 means nothing is loaded yet, which also holds after a failed first
        // page or a group refresh; position must index mBulStatusGroup.
        if (mCurPageArr.get(position) == 0) {
            showLoading();
            DriverApi.fetchSignStatusList(mBulStatusType, mBulStatusGroup.get(position).org_id,
                    mPageSize, 1, new ChildDataCallback(position, 1));
        } else {
            // Example: with page 2 recorded, this asks for page 3 of ten items, and the callback
            // records 3 on success or rolls back to 2 on failure.
            int page = mCurPageArr.get(position) + 1;
            DriverApi.fetchSignStatusList(mBulStatusType, mBulStatusGroup.get(position).org_id,
                    mPageSize, page, new ChildDataCallback(position, page));
        }

    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // A negative position means no group is visible, and the header is left as it was.
        if (firstVisibleGroupPos >= 0) {
            SignStatusGroupData.SignStatusGroupItem firstVisibleGroup =
                    (SignStatusGroupData.SignStatusGroupItem) mAdapter
                            .getGroup(firstVisibleGroupPos);

            TextView textView = (TextView) headerView.findViewById(R.id.status_type);
            TextView groupNum = (TextView) headerView.findViewById(R.id.group_num);
            ImageView imageView = (ImageView) headerView.findViewById(R.id.indcator_image);

            // The arrow mirrors the expanded state of the group the header currently stands for.
            if (mBulListView.isGroupExpanded(firstVisibleGroupPos)) {
                imageView.setImageResource(R.drawable.icon_collapsing_arrow);
            } else {
                imageView.setImageResource(R.drawable.icon_expand_arrow);
            }

            textView.setText(firstVisibleGroup.org_name);
            groupNum.setText(firstVisibleGroup.count);
        }
    }

    @Override
    public View getPinnedHeader() {
        View headerView =
                getActivity().getLayoutInflater().inflate(
                        R.layout.item_bulletin_status_group_title, null);
        // Inflating with a null parent drops the layout's root params, so width MATCH_PARENT and
        // height WRAP_CONTENT are set here.
        headerView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public void showChildData(int groupPosition) {
        // Same path as a group click: only a collapsed group with no recorded page triggers a
        // fetch.
        showFirstChildData(groupPosition);
    }

    @Override
    public boolean giveUpTouchEvent(MotionEvent event) {
        // Returns true only when the list is scrolled fully to its top, meaning item 0 is visible
        // and its top edge is not above the list. With no child laid out, the result is false.
        if (mBulListView.getFirstVisiblePosition() == 0) {
            View view = mBulListView.getChildAt(0);
            if (view != null && view.getTop() >= 0) {
                return true;
            }
        }
        return false;
    }

    public void showFirstChildData(int groupPosition) {
        // Fetches only while the group is still collapsed and has no recorded page, so collapsing
        // a group or reopening a loaded one does not refetch; later pages come only from load
        // more.
        if (!mBulListView.isGroupExpanded(groupPosition)) {
            if (mCurPageArr.get(groupPosition) == 0) {
                showLoading();
                DriverApi.fetchSignStatusList(mBulStatusType,
                        mBulStatusGroup.get(groupPosition).org_id, mPageSize, 1, new
                                ChildDataCallback(groupPosition, 1));
            }
        }
    }
}
