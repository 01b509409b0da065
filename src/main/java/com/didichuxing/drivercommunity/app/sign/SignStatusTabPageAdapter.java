/*
 * Supplies the sign status pager with one fragment per entry in SignStatusTabs, built in the
 * constructor and returned as the same instances afterwards. Each fragment is created from its
 * tab's fragment class with a bundle holding its status type, and page titles come from each tab's
 * title resource, so the context is kept for both.
 */
package com.didichuxing.drivercommunity.app.sign;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 状态切换viewpager适配器
 */
public class SignStatusTabPageAdapter extends FragmentPagerAdapter {

    /**
     * Key under which SignStatusFragment reads its status type.
     */
    public static final String EXTRA_SIGN_STATUS_TYPE = "EXTRA_SIGN_STATUS_TYPE";

    private ArrayList<Fragment> fragments = new ArrayList<>();

    private Context context;

    public SignStatusTabPageAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        fragments = createFragments();
    }

    private ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> tabs = new ArrayList<>();
        int statusListCount = SignStatusTabs.getCount();
        for (int position = 0; position < statusListCount; position++) {
            SignStatusTabs.TabInfo info = SignStatusTabs.getTab(position);
            Bundle bundle = new Bundle();
            // Position 1 gets status type 0 and every other position gets 1, e.g. position 0 gets
            // 1 and position 1 gets 0.
            bundle.putInt(EXTRA_SIGN_STATUS_TYPE, (position == 1 ? 0 : 1));
            tabs.add(Fragment.instantiate(context, info.fragmentClass.getName(), bundle));
        }
        return tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getResources().getString(SignStatusTabs.getTab(position).titleRes);
    }
}
