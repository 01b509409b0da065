/*
 * Pages over a fixed list of rank fragments and titles each tab from the RANK_SCOPE integer in
 * that fragment's arguments.
 */
package com.didichuxing.drivercommunity.app.rank;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.didichuxing.drivercommunity.R;

import java.util.List;

public class RankPageAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private List<Fragment> mFragments;

    public RankPageAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        mContext = context;
        mFragments = fragments;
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
    public CharSequence getPageTitle(int position) {
        // Every fragment needs arguments; getInt gives 0 when RANK_SCOPE is absent.
        int scope = mFragments.get(position).getArguments().getInt("RANK_SCOPE");
        // Scope 1 shows the team title; every other value, 0 included, shows the city title.
        return mContext.getString(scope == 1 ? R.string.rank_tab_team : R.string.rank_tab_city);
    }
}
