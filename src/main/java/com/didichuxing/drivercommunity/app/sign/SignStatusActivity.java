/*
 * Hosts a scrollable tab bar over a pager whose pages are sign status lists, one per tab. It hides
 * the base title bar and relies on its own back button, which finishes the activity. initViewPager
 * attaches the tab adapter, ties the tabs to the pager, and registers this activity so selecting a
 * tab also moves the pager to that position.
 */
package com.didichuxing.drivercommunity.app.sign;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.OnClick;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity;

public class SignStatusActivity extends BaseActivity implements TabLayout.OnTabSelectedListener{

    @Bind(R.id.layout_tab) TabLayout mTabLayout;
    @Bind(R.id.tab_content) ViewPager mContainer;
    private SignStatusTabPageAdapter tabAdapter;

    /**
     * Reads the bound mContainer and mTabLayout, so it must run after the views are bound.
     */
    private void initViewPager() {
        tabAdapter = new SignStatusTabPageAdapter(getSupportFragmentManager(), this);
        mContainer.setAdapter(tabAdapter);
        mTabLayout.setupWithViewPager(mContainer);
        mTabLayout.addOnTabSelectedListener(this);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_sign_status_list;
    }

    @OnClick(R.id.btn_back)
    public void goback() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.hideTitleBar();
        initViewPager();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions match page positions because setupWithViewPager builds the tabs from the
        // same adapter.
        int index = tab.getPosition();
        mContainer.setCurrentItem(index);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
