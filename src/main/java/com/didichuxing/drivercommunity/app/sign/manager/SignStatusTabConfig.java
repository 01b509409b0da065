/*
 * Holds the fixed, ordered list of pager tabs, built once in a static initializer, and hands the
 * items out by index. The order carries meaning, because SignStatusTabPageAdapter derives each
 * page's status type from its index. Both tabs use SignStatusFragment, with different titles and
 * tags.
 */
package com.didichuxing.drivercommunity.app.sign.manager;

import android.graphics.Color;

import com.didichuxing.drivercommunity.R;

import java.util.ArrayList;
import java.util.List;

public class SignStatusTabConfig {

	/**
	 * Same RGB as DARK_COLOR with a partial alpha.
	 */
	private final static int TRANSLUCENT_COLOR = Color.parseColor("#7F2B2B2B");// 透明度50%:80 60%:99 70%:B3

	private final static int DARK_COLOR = Color.parseColor("#2B2B2B");

	private static List<TabItem> tabs;

	static {
		TabItem unsignTab = new TabItem().setTitleRes(R.string.signed)//已签列表
				.setSelectedColor(TRANSLUCENT_COLOR).setUnselectedColor(DARK_COLOR)
				.setFragmentClass(SignStatusFragment.class).setFragmentTag("unsignFragmentTag");

		TabItem signTab = new TabItem().setTitleRes(R.string.unsigned)//未签列表
				.setSelectedColor(TRANSLUCENT_COLOR).setUnselectedColor(DARK_COLOR)
				.setFragmentClass(SignStatusFragment.class).setFragmentTag("signFragmentTag");

		// Index 0 is the R.string.signed tab and index 1 the R.string.unsigned tab; swapping them
		// changes which status type each title is shown with.
		tabs = new ArrayList<TabItem>();
		tabs.add(unsignTab);
		tabs.add(signTab);
	}

	public static int getCount() {
		return tabs.size();
	}

	/**
	 * Positions outside 0 to getCount() minus 1 throw IndexOutOfBoundsException.
	 */
	public static TabItem getTab(int position) {
		return tabs.get(position);
	}

	/**
	 * Plain holder with public fields; its package-private setters return this, so each item is
	 * built in one chained expression.
	 */
	public static class TabItem {
		public int titleRes;
		public Class<?> fragmentClass;
		public String fragmentTag;
		public int selectedColor;
		public int unselectedColor;

		TabItem() {
		}

		TabItem setTitleRes(int res) {
			titleRes = res;
			return this;
		}

		TabItem setFragmentClass(Class<?> clz) {
			fragmentClass = clz;
			return this;
		}

		TabItem setFragmentTag(String tag) {
			fragmentTag = tag;
			return this;
		}

		TabItem setSelectedColor(int color) {
			selectedColor = color;
			return this;
		}

		TabItem setUnselectedColor(int color) {
			unselectedColor = color;
			return this;
		}

	}
}
