/*
 * Feeds a tab pager with one fragment per BulletinTabs entry, all created up front in the
 * constructor. Each fragment is built from its tab's fragment class with a type argument, and
 * titles come from the tab's string resource. getItem returns the same prebuilt instance for each
 * position.
 */
package com.didichuxing.drivercommunity.app.bulletin;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class BulletinManagerTabPageAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    public BulletinManagerTabPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        // Replaces the empty list from the field initializer; mContext must be set first, since
        // createFragments uses it.
        mFragments = createFragments();
    }

    private ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> list = new ArrayList<>();
        int count = BulletinTabs.getCount();
        for (int i = 0; i < count; i++) {
            BulletinTabs.TabItem item = BulletinTabs.getTab(i);
            // The type is the tab index plus one, so tab 0 gets type 1 and tab 2 gets type 3.
            Bundle args = new Bundle();
            // BulletinManagerType
            args.putInt("EXTRA_BULLETIN_MANAGER_TYPE", (i + 1));
            list.add(Fragment.instantiate(mContext, item.fragmentClass.getName(), args));
        }
        return list;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions run from 0 to getCount() - 1, one per tab.
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Looks up the title from BulletinTabs again at each call rather than keeping it with the
        // fragment.
        return mContext.getResources().getString(BulletinTabs.getTab(position).titleRes);
    }
}
