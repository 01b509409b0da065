/*
 * Hosts the bulletin management pages in a ViewPager driven by a scrollable TabLayout, and
 * launches NewBulletinActivity for a result. onCreateView lets the base class build the view, then
 * initView creates the page adapter on the child fragment manager and links the tabs and the
 * pager. Results with RESULT_OK are passed down to a child page. On the first visibility, the
 * currently selected child page is told that it is visible.
 */
package com.didichuxing.drivercommunity.app.tab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseFragment;
import com.didichuxing.drivercommunity.app.bulletin.BulletinManagerTabPageAdapter;
import com.didichuxing.drivercommunity.app.bulletin.NewBulletinActivity;

/**
 * 公告管理Fragment
 */
public class BulletinManageFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    private BulletinManagerTabPageAdapter mTabAdapter; // Tablayout的适配器
    @Bind(R.id.layout_tab)
    TabLayout mTabLayout;
    @Bind(R.id.tab_content)
    ViewPager mContainer;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one has to
     * stay.
     */
    public BulletinManageFragment() {

    }

    /**
     * Needs the bound views, so it is called only after super.onCreateView in onCreateView.
     */
    private void initView() {
        mTabAdapter = new BulletinManagerTabPageAdapter(getChildFragmentManager(), getActivity());
        mContainer.setAdapter(mTabAdapter);
        mTabLayout.setupWithViewPager(mContainer);
        // Besides the syncing done by setupWithViewPager, each tab selection also reaches
        // onTabSelected, which moves the pager to that tab's position.
        mTabLayout.addOnTabSelectedListener(this);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.fragment_bulletin_manage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is dropped, and so are request codes other than the two
        // below.
        if (resultCode == Activity.RESULT_OK) {
            // NEW_BULLETIN_REQUEST comes from send(), and that result goes to the page at index 1.
            if (requestCode == MessageListFragment.NEW_BULLETIN_REQUEST) {
                mTabAdapter.getItem(1).onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == MessageListFragment.TYPE_BULLETIN) {
                // Bulletin results go to the page shown at that moment; for example, with the
                // pager on index 2, page 2 receives the result.
                mTabAdapter.getItem(mContainer.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        return v;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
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
    public void onVisible(boolean isFirst) {
        super.onVisible(isFirst);
        // Only the first visibility is passed on; after that, the child page gets no further
        // onVisible call from here.
        if (isFirst) {
            try {
                // Any exception from the adapter lookup or the cast to BaseFragment is swallowed,
                // so the parent still finishes becoming visible.
                BaseFragment f = (BaseFragment) mTabAdapter.getItem(mTabLayout.getSelectedTabPosition());
                f.onVisible(isFirst);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The request code NEW_BULLETIN_REQUEST makes the result land in the first branch of
     * onActivityResult.
     */
    @OnClick(R.id.send)
    public void send() {
        //发布公告page
        startActivityForResult(new Intent(getActivity(), NewBulletinActivity.class), MessageListFragment.NEW_BULLETIN_REQUEST);
    }

    @Override
    protected boolean trackPage() {
        return false;
    }
}
