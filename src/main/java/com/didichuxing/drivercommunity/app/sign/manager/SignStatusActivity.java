/*
 * Hosts a two-tab screen. initView pairs a ViewPager filled by SignStatusTabPageAdapter with a
 * scrollable TabLayout that takes its tabs from the adapter's page titles. The activity also
 * listens for tab selection and moves the pager to the matching page. The back button, wired
 * through the binder, finishes the activity.
 */
package com.didichuxing.drivercommunity.app.sign.manager;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.OnClick;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity;

/**
 * 签字详情列表Activity
 */
public class SignStatusActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    /** Tab Layout **/
    @Bind(R.id.layout_tab)
    TabLayout mTabLayout;

    /** TabPage container **/
    @Bind(R.id.tab_content)
    ViewPager mContainer;

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_sign_status_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.hideTitleBar();

        // initView dereferences mContainer and mTabLayout, so those fields must already be bound
        // when it is called.
        initView();
    }

    private void initView() {
        //create tab adapter to manage tab content
        SignStatusTabPageAdapter tabContentAdapter =
                new SignStatusTabPageAdapter(getSupportFragmentManager(), this);

        mContainer.setAdapter(tabContentAdapter);
        // setupWithViewPager builds the tabs from the adapter's page count and titles, giving two
        // tabs labelled from SignStatusTabConfig.
        mTabLayout.setupWithViewPager(mContainer);
        mTabLayout.addOnTabSelectedListener(this);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @OnClick(R.id.btn_back)
    public void goback() {
        finish();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab index equals the page index because both come from the same adapter order.
        int pos = tab.getPosition();
        mContainer.setCurrentItem(pos);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
