/*
 * Lets the user browse an organization tree one level at a time and pick organizations to hand
 * back to the caller. requestOrgList loads each level through DriverApi.fetchOrg. The shared
 * mOrgListener then rebuilds the breadcrumb bar from the response's navigate path and the list
 * from its children. Tapping a row adds or removes that org in mSelectedOrgList, which starts from
 * the intent's "list" extra and is shown as removable chips. An enabled view in a row, or a
 * breadcrumb whose isLast is 0, loads that org's level. The complete button returns the selection
 * with RESULT_OK.
 */
package com.didichuxing.drivercommunity.app.bulletin;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.model.OrgItem;
import com.didichuxing.drivercommunity.model.OrgModel;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.view.MaxHeightScrollView;
import com.didichuxing.drivercommunity.view.OrgFlowLayout;
import com.didichuxing.drivercommunity.widget.adaption.GroupListAdapter;

import java.util.ArrayList;

public class BulletinAddGroupActivity extends BaseActivity {

    @Bind(R.id.bulletin_org_list)
    ListView mListView;
    @Bind(R.id.org_container)
    LinearLayout mContainer;
    @Bind(R.id.layout_org_selected)
    OrgFlowLayout mSelectedLayout;
    @Bind(R.id.org_del_hint)
    TextView mDelHint;
    @Bind(R.id.layout_org_level)
    HorizontalScrollView mScrollView;
    @Bind(R.id.scroll_org_selected)
    MaxHeightScrollView mBottomScrollView;

    private GroupListAdapter mAdapter;
    /**
     * Cleared and refilled in place, never replaced, then the adapter is told its data changed.
     */
    private ArrayList<OrgItem> mChildList;

    private ArrayList<OrgItem> mSelectedOrgList;
    /**
     * Path prefix built from the current breadcrumb: a path of orgs A then B gives "A-B-".
     */
    private String mNaviString = "";

    private ApiCallback<OrgModel> mOrgListener = new ApiCallback<OrgModel>() {
        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(OrgModel response) {
            // Loading is hidden on both success and failure, so each request shows exactly one
            // spinner cycle.
            hideLoading();
            updateNavigate(response.navigate);
            updateChildOrgList(response.childList);
        }

        @Override
        public void onFailure(String code, String msg) {
            hideLoading();
            showToast(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first: it creates mChildList and mAdapter, which the fetch callback
        // fills.
        initView();
        requestOrgList(GlobalInfoPrefs.getInstance().getOrgId());// 初始化数据时, 获取orgId
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_bulletin_add_group;
    }

    private void initView() {
        // Absent when the caller passed nothing, hence the empty-list fallback below.
        mSelectedOrgList = getIntent().getParcelableArrayListExtra("list");
        if (mSelectedOrgList == null) {
            mSelectedOrgList = new ArrayList<>();
        }
        mChildList = new ArrayList<>();
        mAdapter = new GroupListAdapter(this, R.layout.item_group_list, mChildList, mSelectedOrgList, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A disabled view ignores the click and does not load a new level.
                if (v.isEnabled()) {
                    OrgItem item = (OrgItem) v.getTag();
                    requestOrgList(item.orgId);
                }
            }
        });

        setTitleHasBack(getString(R.string.bulletin_select_organization));
        setTitleRightText(getString(R.string.complete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("list", mSelectedOrgList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                OrgItem item = mChildList.get(i);
                // fullName is set on every tap from the level shown now, for example "A-B-" plus
                // "Team1" gives "A-B-Team1".
                item.fullName = mNaviString + item.orgName;
                // contains and remove match items by OrgItem.equals, so a second tap on the same
                // org removes it.
                if (mSelectedOrgList.contains(item)) {
                    mSelectedOrgList.remove(item);
                } else {
                    mSelectedOrgList.add(item);
                }
                // Rows and chips both show the selection, so both are refreshed.
                mAdapter.notifyDataSetChanged();
                updateSelectedLayout();
            }
        });

        // Shows any selection that came in with the intent before the first fetch returns.
        updateSelectedLayout();
    }

    private void requestOrgList(String itemId) {
        showLoading();
        DriverApi.fetchOrg(itemId, mOrgListener);
    }

    private void updateChildOrgList(ArrayList<OrgItem> list) {
        mChildList.clear();
        // A null child list empties the list rather than keeping the old level.
        if (list != null) {
            mChildList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void updateNavigate(ArrayList<OrgItem> list) {
        // The bar is always cleared; with a null list it stays empty and mNaviString keeps its old
        // value.
        mContainer.removeAllViews();

        if (list != null) {
            LayoutInflater inflater = LayoutInflater.from(this);

            if (list.size() == 1) {
                addNaviTail(list.get(0));
            } else if (list.size() > 1) {
                // Every entry except the last is a body view; the last gets the tail layout below.
                for (int i = 0; i < list.size() - 1; ++i) {
                    OrgItem item = list.get(i);
                    View naviView = inflater.inflate(R.layout.view_navigate_body, null);
                    TextView textView = (TextView) naviView.findViewById(R.id.navi_org_name);
                    textView.setText(item.orgName);
                    naviView.setTag(item);
                    naviView.setOnClickListener(mJumpListener);
                    // The entry right before the tail gets a white background.
                    if (i == list.size() - 2) {
                        naviView.setBackgroundResource(R.color.white);
                    }
                    mContainer.addView(naviView);
                }

                addNaviTail(list.get(list.size() - 1));
            }

            // 布局完成后滚动到导航栏最右端
            mScrollView.post(new Runnable() {
                // Posting waits for layout, so getWidth returns the real width when the scroll
                // runs.
                @Override
                public void run() {
                    mScrollView.smoothScrollTo(mScrollView.getWidth(), 0);
                }
            });

            // Rebuilt from every org on the path, each followed by "-"; an empty path gives "".
            mNaviString = "";
            for (OrgItem item : list) {
                mNaviString += item.orgName + "-";
            }
        }
    }

    private void addNaviTail(OrgItem item) {
        View tailView = LayoutInflater.from(this).inflate(R.layout.view_navigate_tail, null);
        TextView tailTextView = (TextView) tailView.findViewById(R.id.navi_org_name);
        tailTextView.setText(item.orgName);
        tailView.setTag(item);
        tailView.setOnClickListener(mJumpListener);

        mContainer.addView(tailView);
    }

    private void updateSelectedLayout() {
        // The chip area is hidden when nothing is selected.
        if (mSelectedOrgList.size() > 0) {
            mBottomScrollView.setVisibility(View.VISIBLE);
        } else {
            mBottomScrollView.setVisibility(View.GONE);
        }

        // The hint text is formatted with the selection count.
        mDelHint.setText(getString(R.string.org_del_hint, mSelectedOrgList.size()));
        mSelectedLayout.removeAllViews();
        mSelectedLayout.addTextViews(mSelectedOrgList, R.drawable.bg_org_flow_item, mDelSelectedListener);
    }

    /**
     * Field initializers run when the activity is built, before onCreate, so this listener and
     * mDelSelectedListener are set before any view uses them.
     */
    private View.OnClickListener mJumpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OrgItem item = (OrgItem) v.getTag();
            // Only an entry whose isLast is 0 loads its level; other entries ignore the tap.
            if (item.isLast == 0) {
                requestOrgList(item.orgId);
            }
        }
    };

    private View.OnClickListener mDelSelectedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OrgItem item = (OrgItem) v.getTag();
            // Removing a chip also clears that org's row in the list.
            mSelectedOrgList.remove(item);
            mAdapter.notifyDataSetChanged();

            updateSelectedLayout();
        }
    };
}
