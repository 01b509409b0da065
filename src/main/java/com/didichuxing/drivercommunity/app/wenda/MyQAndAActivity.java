/*
 * Shows question lists in tabs backed by two QuestionListFragment instances. The intent's type and
 * user_id extras decide the tabs: without a user id there are two tabs whose order depends on
 * type, and with one there is a single answered tab. Each fragment gets user_id, type and its tab
 * position as arguments. A RESULT_OK result with request code 0 or 1 reloads the fragment for that
 * tab.
 */
package com.didichuxing.drivercommunity.app.wenda;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.view.FragmentTabsAdapter;
import com.shizhefei.view.indicator.FixedIndicatorView;

public class MyQAndAActivity extends BaseActivity {

    @Bind(R.id.title_tabs)
     FixedIndicatorView mTabIndicator;
    @Bind(R.id.pager)
     ViewPager mViewPager;

    private QuestionListFragment firstFragment;
    private QuestionListFragment secondFragment;
    /**
     * Read from the intent's type extra with a default of 0; a value of 1 puts the answered tab
     * first.
     */
    private int qaType;
    private String userId;

    private void initTabs() {
        qaType = getIntent().getIntExtra("type", 0);
        userId = getIntent().getStringExtra("user_id");

        // Both are created up front even when only one tab is shown, and onActivityResult refers
        // to them by request code.
        firstFragment = new QuestionListFragment();
        secondFragment = new QuestionListFragment();

        FragmentTabsAdapter tabAdapter = new FragmentTabsAdapter(MyQAndAActivity.this, new FragmentTabsAdapter.FragmentTabsProvider() {
            @Override
            public int getCount() {
                // With a user id only the first fragment is used.
                return TextUtils.isEmpty(userId) ? 2 : 1;
            }

            @Override
            public Fragment getFragment(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", userId);
                bundle.putInt("type", qaType);
                QuestionListFragment fragment = null;
                // Positions other than 0 and 1 return null.
                switch (position) {
                    case 0:
                        bundle.putInt("position", position);
                        firstFragment.setArguments(bundle);
                        fragment = firstFragment;
                        break;
                    case 1:
                        bundle.putInt("position", position);
                        secondFragment.setArguments(bundle);
                        fragment = secondFragment;
                        break;
                }
                return fragment;
            }

            @Override
            public String getTitle(int position) {
                if (TextUtils.isEmpty(userId)) {
                    // Type 1 gives answered then awaiting answer; any other type gives the reverse
                    // order.
                    if (qaType == 1) {
                        return position == 0 ? "已回答" : "待回答";
                    } else {
                        return position == 0 ? "待回答" : "已回答";
                    }
                }
                // The single tab shown when a user id is given.
                return "已回答";
            }

            @Override
            public void onTabChanged(int position, int index) {

            }
        });
        mTabIndicator.setSplitMethod(0);
        tabAdapter.setup(mTabIndicator, mViewPager, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowTitle(false);
        super.onCreate(savedInstanceState);
        initTabs();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code picks the tab to refresh, 0 for the first fragment and 1 for the
        // second; other codes and non-OK results do nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    firstFragment.reload();
                    break;
                case 1:
                    secondFragment.reload();
                    break;
            }
        }

    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_my_qa;
    }

    @OnClick(R.id.title_back)
    public void back() {
        finish();
    }
}
