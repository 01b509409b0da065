/*
 * Shows a bulletin's read status as scrollable tabs over a ViewPager whose pages come from
 * BulletinStatusTabPageAdapter. onCreate reads the bulletin id from the launching intent, then
 * initView builds the adapter and ties the tab strip to the pager, and selecting a tab also moves
 * the pager.
 */
package com.didichuxing.drivercommunity.app.bulletin;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.OnClick;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity;
import com.didichuxing.drivercommunity.widget.adaption.BulletinStatusTabPageAdapter;

public class BulletinStatusActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    @Bind(R.id.layout_tab)
    TabLayout mTabLayout;
    @Bind(R.id.tab_content)
    ViewPager mContainer;
    private String mBulId;

    @OnClick(R.id.btn_back)
    public void goback() {
        finish();
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_bulletin_status_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.hideTitleBar();
        // Expects the "bulletinId" extra, which GuYuBulletinDetailActivity.unReadDetail puts; the
        // id goes unchanged to the page adapter.
        mBulId = getIntent().getExtras().getString("bulletinId");
        initView();
    }

    private void initView() {
        BulletinStatusTabPageAdapter bulletinTabAdapter = new BulletinStatusTabPageAdapter(getSupportFragmentManager(), this, mBulId);
        mContainer.setAdapter(bulletinTabAdapter);
        // setupWithViewPager fills the tabs from the pager's adapter, so the adapter must be set
        // on the pager first.
        mTabLayout.setupWithViewPager(mContainer);
        mTabLayout.addOnTabSelectedListener(this);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        mContainer.setCurrentItem(position);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
