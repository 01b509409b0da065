/*
 * Pager adapter that builds one fragment per BulletinStatusTabs entry up front. Each fragment gets
 * the bulletin id and its tab index, as bulStatusType, in its arguments. Titles come from the same
 * tab table by position.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.didichuxing.drivercommunity.app.bulletin.BulletinStatusTabs;

import java.util.ArrayList;

public class BulletinStatusTabPageAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private Context mContext;
    private String mBulletinId;

    public BulletinStatusTabPageAdapter(FragmentManager fm, Context context, String bulletinId) {
        super(fm);
        mContext = context;
        mBulletinId = bulletinId;
        // Fragments are made once, here, so the page count is fixed at the tab count at
        // construction, and getItem always returns the same instances.
        mFragments = createFragments();
    }

    private ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        int count = BulletinStatusTabs.getCount();
        for (int i = 0; i < count; ++i) {
            BulletinStatusTabs.TabItem item = BulletinStatusTabs.getTab(i);
            Bundle bundle = new Bundle();
            bundle.putString("bulletinId", mBulletinId);
            bundle.putInt("bulStatusType", i);
            // Creates the fragment by class name through its public no-argument constructor and
            // sets the bundle as its arguments.
            Fragment fragment = Fragment.instantiate(mContext, item.fragmentClass.getName(), bundle);
            fragments.add(fragment);
        }
        return fragments;
    }


    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return mFragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is looked up by position in BulletinStatusTabs rather than in the fragment
        // list, so both must index the same tabs in the same order.
        return mContext.getResources().getString(BulletinStatusTabs.getTab(position).titleRes);
    }
}
