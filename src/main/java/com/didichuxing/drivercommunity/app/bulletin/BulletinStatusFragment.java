/*
 * Lists, for one bulletin and status type, the organisation groups of a bulletin's readers in a
 * pinned-header expandable list, loading each group's drivers page by page on demand. onCreateView
 * reads the arguments, wires the adapter and listeners, then requests the groups. The group
 * callback resets all cached state and, when only one group comes back, loads its first page at
 * once. Expanding a group, the adapter's load-more button and the list's child-data callback each
 * lead to a paged driver request whose ChildDataResponse merges the page into mBulStatusChildMap
 * and mCurPageArr before handing both to the adapter.
 */
package com.didichuxing.drivercommunity.app.bulletin;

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
import com.didichuxing.drivercommunity.model.BulletinStatusChildData;
import com.didichuxing.drivercommunity.model.BulletinStatusGroupData;
import com.didichuxing.drivercommunity.model.BulletinStatusGroupData.BulletinStatusGroupItem;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.view.PinnedHeaderExpandableListView;
import com.didichuxing.drivercommunity.view.StickyLayout;
import com.didichuxing.drivercommunity.widget.adaption.BulletinStatusAdapter;

import java.util.ArrayList;
import java.util.List;

public class BulletinStatusFragment extends BaseFragment implements
        ExpandableListView.OnGroupClickListener,
        PinnedHeaderExpandableListView.ChildDataListener,
        PinnedHeaderExpandableListView.HeaderUpdateListener,
        StickyLayout.GiveUpTouchEventListener, BulletinStatusAdapter.LoadMoreListener {

    @Bind(R.id.bulletin_status_list)
    PinnedHeaderExpandableListView mBulListView;
    @Bind(R.id.sticky_layout)
    StickyLayout mStickyLayout;
    @Bind(R.id.total_num)
    TextView mTotalNum;

    private int mBulStatusType;
    private BulletinStatusAdapter mAdapter;
    private String mBulId;
    private List<BulletinStatusGroupItem> mBulStatusGroup = new ArrayList<>();
    /**
     * Cached driver pages per group index; a missing key means nothing has been loaded for that
     * group.
     */
    private SparseArray<BulletinStatusChildData> mBulStatusChildMap = new SparseArray<>();
    private int mPageSize = 10;
    /**
     * Last page number loaded per group index. SparseIntArray returns 0 for absent keys, so 0
     * means no page yet and the next request asks for page 1; after page 2 succeeds the value is 2
     * and load-more asks for page 3.
     */
    private SparseIntArray mCurPageArr = new SparseIntArray();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        mBulStatusType = getArguments().getInt("bulStatusType");
        mBulId = getArguments().getString("bulletinId");
        setupView();
        getGroupData();
        return root;
    }

    private void getGroupData() {
        showLoading();
        DriverApi.fetchBulletinReadList(mBulStatusType, mBulId, mGroupResponse);
    }

    private void setupView() {
        mAdapter = new BulletinStatusAdapter(getContext());
        mBulListView.setAdapter(mAdapter);
        mBulListView.setOnGroupClickListener(this);
        mAdapter.setLoadMoreListener(this);
        mBulListView.setOnHeaderUpdateListener(this);
        mBulListView.setIsExpandedListener(this);
        mStickyLayout.setOnGiveUpTouchEventListener(this);
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_buttletin_status;
    }


    @Override
    public View getPinnedHeader() {
        // Inflated without a parent, so the layout's root params are dropped; explicit AbsListView
        // params give it full width and wrapped height for the list to measure.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.item_bulletin_status_group_title, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        showFirstChildData(groupPosition);
        return false;
    }

    @Override
    public void onLoadMoreClickListener(int groupIndex) {
        getChildData(groupIndex);
    }

    @Override
    public void showChildData(int groupIndex) {
        showFirstChildData(groupIndex);
    }

    /**
     * Requests page 1 only for a group that is collapsed and has no recorded page, so reopening a
     * loaded group reuses its cached drivers.
     */
    public void showFirstChildData(int groupPosition) {
        if (!mBulListView.isGroupExpanded(groupPosition)
                && mCurPageArr.get(groupPosition) == 0) {
            showLoading();
            DriverApi.fetchBulletinDriverStatus(mBulStatusType, mBulId, mBulStatusGroup.get(groupPosition).org_id, mPageSize, 1, new ChildDataResponse(groupPosition, 1));
        }
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // A negative position means no group is visible, and the header is left as it was.
        if (firstVisibleGroupPos >= 0) {
            BulletinStatusGroupItem item = (BulletinStatusGroupItem) mAdapter.getGroup(firstVisibleGroupPos);
            TextView mBulletinStatusType = (TextView) headerView.findViewById(R.id.status_type);
            TextView mBulletinNum = (TextView) headerView.findViewById(R.id.group_num);
            ImageView mIndicatorImage = (ImageView) headerView.findViewById(R.id.indcator_image);
            if (mBulListView.isGroupExpanded(firstVisibleGroupPos)) {
                mIndicatorImage.setImageResource(R.drawable.icon_collapsing_arrow);
            } else {
                mIndicatorImage.setImageResource(R.drawable.icon_expand_arrow);
            }
            mBulletinStatusType.setText(item.org_name);
            mBulletinNum.setText(item.org_unread_num);
        }
    }

    /**
     * Carries the group index and page number of one driver request so its response is filed under
     * the right group.
     */
    class ChildDataResponse extends ApiCallback<BulletinStatusChildData> {

        private int groupIndex;
        private int pageNum;

        public ChildDataResponse(int groupIndex, int pageNum) {
            this.groupIndex = groupIndex;
            this.pageNum = pageNum;
        }

        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(BulletinStatusChildData data) {
            hideLoading();
            // The page is recorded even when the result is empty, so a later load-more asks for
            // the page after it.
            mCurPageArr.put(groupIndex, pageNum);
            if (data != null && !data.isEmpty()) {
                if (mBulStatusChildMap.get(groupIndex) == null) {
                    mBulStatusChildMap.put(groupIndex, data);
                } else {
                    // mCurPageArr now holds pageNum, so this holds exactly for a page-1 response,
                    // which replaces the cached list instead of appending to it.
                    if (mCurPageArr.get(groupIndex) == 1) {
                        mBulStatusChildMap.get(groupIndex).list.clear();
                    }
                    mBulStatusChildMap.get(groupIndex).list.addAll(data.list);
                    mBulStatusChildMap.get(groupIndex).next = data.next;
                }
                mAdapter.setData(mBulStatusGroup, mBulStatusChildMap);
                // With a single group, its first page opens the group automatically; this pairs
                // with the group callback, which fetches page 1 for group 0 when only one group is
                // returned.
                if (groupIndex == 0 && mAdapter.getGroupCount() == 1) {
                    mBulListView.expandGroup(groupIndex);
                }
            }
        }

        @Override
        public void onFailure(String errorCode, String errorMessage) {
            hideLoading();
            // Step back to the previous page so the next load requests this one again
            mCurPageArr.put(groupIndex, --pageNum);
        }
    }

    private ApiCallback<BulletinStatusGroupData> mGroupResponse = new ApiCallback<BulletinStatusGroupData>() {

        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(BulletinStatusGroupData response) {
            hideLoading();
            if (response != null && !response.isEmpty()) {
                mTotalNum.setText(response.list_total);
                // All three caches are keyed by group index, so they are cleared together before
                // the new groups are stored; otherwise old pages would sit under new groups.
                mCurPageArr.clear();
                mBulStatusGroup.clear();
                mBulStatusChildMap.clear();
                mBulStatusGroup.addAll(response.list);
                mAdapter.setData(mBulStatusGroup, mBulStatusChildMap);
                if (mBulStatusGroup.size() == 1) {
                    getChildData(0);
                }
            }
        }

        @Override
        public void onFailure(String errorCode, String errorMessage) {
            hideLoading();
        }
    };


    /**
     * Loads the next page for a group: page 1 when none is recorded, otherwise the recorded page
     * plus one.
     */
    private void getChildData(int groupIndex) {
        showLoading();
        if (mCurPageArr.get(groupIndex) == 0) {
            showLoading();
            DriverApi.fetchBulletinDriverStatus(mBulStatusType, mBulId, mBulStatusGroup.get(groupIndex).org_id, mPageSize, 1, new ChildDataResponse(groupIndex, 1));
        } else {
            int pageNum = mCurPageArr.get(groupIndex) + 1;
            DriverApi.fetchBulletinDriverStatus(mBulStatusType, mBulId, mBulStatusGroup.get(groupIndex).org_id, mPageSize, pageNum, new ChildDataResponse(groupIndex, pageNum));
        }
    }

    @Override
    public boolean giveUpTouchEvent(MotionEvent event) {
        if (mBulListView.getFirstVisiblePosition() == 0) {
            View view = mBulListView.getChildAt(0);
            if (view != null && view.getTop() >= 0) {
                return true;
            }
        }
        return false;
    }
}
