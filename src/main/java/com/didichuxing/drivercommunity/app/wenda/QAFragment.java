/*
 * Hosts two question-list pages, hot at index 0 and latest at index 1, in a view pager kept in
 * step with a tab indicator. Both child fragments are created in onActivityCreated, so the refresh
 * methods depend on that having run. When the tab changes, the fragment is hidden or it pauses,
 * the affected page is told to stop playback, through refreshList for hot and stopAdapter for
 * latest. A RESULT_OK result refreshes the page whose index equals the request code.
 */
package com.didichuxing.drivercommunity.app.wenda;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseFragment;
import com.didichuxing.drivercommunity.view.FragmentTabsAdapter;

/**
 * 问答
 */
public class QAFragment extends BaseFragment {

	@Bind(R.id.driver_report_viewpager)
	ViewPager mViewPager;

	com.shizhefei.view.indicator.Indicator tabIndicator;

	QAHotFragment hotFragment;
	QANormalFragment normalFragment;

	/**
	 * Starts at 0, matching the initial position initViewPager(0) passes to setup.
	 */
	private int currentTab;

	/**
	 * 初始化ViewPager的Adapter
	 */
	private void initViewPager(int position) {
		// getView is available here because onActivityCreated runs after the fragment's view
		// exists.
		tabIndicator = (com.shizhefei.view.indicator.Indicator) getView().findViewById(R.id.qa_tabs);
		hotFragment = new QAHotFragment();
		normalFragment = new QANormalFragment();
		new FragmentTabsAdapter(getActivity(), new FragmentTabsAdapter.FragmentTabsProvider() {

			@Override
			public void onTabChanged(int preTab, int currentTab) {
				// The new tab is stored, but the page being left, preTab, is the one that gets
				// stopped.
				QAFragment.this.currentTab = currentTab;
				refreshCurrentPage(preTab);
			}

			@Override
			public int getCount() {
				// Two pages; getFragment and getTitle return null for any index other than 0 or 1.
				return 2;
			}

			@Override
			public Fragment getFragment(int index) {
				Fragment fragment = null;
				switch (index) {
					case 0:
						fragment = hotFragment;
						break;
					case 1:
						fragment = normalFragment;
						break;
				}
				return fragment;
			}

			@Override
			public String getTitle(int index) {
				String title = null;
				switch (index) {
					case 0:
						title = getString(R.string.hot);
						break;
					case 1:
						title = getString(R.string.lastest);
						break;
				}
				return title;
			}

		}).setup(tabIndicator, mViewPager, position);
	}

	/**
	 * 停止指定页面的音频播放
	 */
	private void refreshCurrentPage(int currentTab) {
		// The parameter shadows the field, so callers choose which page is stopped.
		if (currentTab == 0) {
			hotFragment.refreshList();
		} else if (currentTab == 1) {
			normalFragment.stopAdapter();
		}
	}

	@Override
	public int getContentViewLayout() {
		return R.layout.fragment_qa_viewpager;
	}

	public void refreshHot() {
		// Requires hotFragment, which is created only in initViewPager.
		hotFragment.refresh();
	}

	public void refreshNormal() {
		normalFragment.refresh();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViewPager(0);
	}

	/**
	 * 当子页面问题有变更时，刷新页面
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 maps to the hot page; QAHotFragment opens the detail screen with code 0.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 0:
					refreshHot();
					break;
				case 1:
					refreshNormal();
					break;
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The null checks cover a hide that happens before initViewPager has created the children.
		if (hidden && hotFragment != null && normalFragment != null) {
			refreshCurrentPage(currentTab);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops playback on whichever page is current when the fragment pauses.
		refreshCurrentPage(currentTab);
	}

}
