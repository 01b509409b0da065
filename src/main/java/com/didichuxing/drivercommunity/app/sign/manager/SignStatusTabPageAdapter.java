/*
 * Feeds the tab pager. The constructor creates one fragment per SignStatusTabConfig entry, each
 * with its status type in its arguments. getItem, getCount and getPageTitle then read from that
 * list and from the config by the same index.
 */
package com.didichuxing.drivercommunity.app.sign.manager;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class SignStatusTabPageAdapter extends FragmentPagerAdapter {
	private Context mContext;

	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

	public SignStatusTabPageAdapter(FragmentManager fm, Context context) {
		super(fm);
		mContext = context;
		// All pages are built here, so getItem only returns existing instances and never creates
		// new ones.
		mFragments = createFragments();
	}

	private ArrayList<Fragment> createFragments() {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		int count = SignStatusTabConfig.getCount();
		for (int i = 0; i < count; i++) {
			SignStatusTabConfig.TabItem tabItem = SignStatusTabConfig.getTab(i);
			Bundle args = new Bundle();
			//设置不同的Type类型, 传入到fragment中
			args.putInt("EXTRA_SIGN_STATUS_TYPE", i == 1 ? 0 : 1);
			// instantiate attaches args as the fragment's arguments, which SignStatusFragment
			// reads in onCreateView.
			Fragment fragment = Fragment.instantiate(mContext, tabItem.fragmentClass.getName(), args);
			fragments.add(fragment);
		}
		return fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mContext.getResources().getString(SignStatusTabConfig.getTab(position).titleRes);
	}
}
