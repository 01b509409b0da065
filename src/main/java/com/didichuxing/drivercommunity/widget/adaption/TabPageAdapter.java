/*
 * Holds fragments created from TabRegistry entries and lets a pager rebuild them all:
 * updateFragments replaces the list and bumps a generation counter that feeds the item ids. Until
 * it is first called the count is 0.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.didichuxing.drivercommunity.app.tab.TabRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * One fragment per TabRegistry item. updateFragments builds a new set with new item ids, so after
 * notifyDataSetChanged the pager drops the old fragments and shows the new ones.
 */
public class TabPageAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Bumped by each updateFragments; part of every item id.
     */
    private int mGeneration;

    public TabPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    public void updateFragments() {
        mFragments = new ArrayList<>();
        mGeneration++;
        for (int i = 0; i < TabRegistry.getTabCount(); i++) {
            TabRegistry.TabItem item = TabRegistry.getTab(i);
            // Each tab's fragment is created from its class name and the tab's arguments.
            mFragments.add(Fragment.instantiate(mContext, item.fragmentClass.getName(), item.arguments));
        }
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Generation 2, position 3 gives 203; with fewer than 100 tabs a new generation never
        // repeats an earlier id, so stored fragments are not reused.
        return mGeneration * 100L + position;
    }

    @Override
    public int getItemPosition(Object object) {
        // Fragments from an older list are not found and get POSITION_NONE, which makes the pager
        // remove them.
        return mFragments.contains(object) ? mFragments.indexOf(object) : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(TabRegistry.getTab(position).getResolvedTitleRes());
    }
}
