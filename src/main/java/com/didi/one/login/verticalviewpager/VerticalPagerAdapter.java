package com.didi.one.login.verticalviewpager;

import android.support.v4.view.PagerAdapter;

/**
 * The pages of a VerticalViewPager.
 */
public abstract class VerticalPagerAdapter extends PagerAdapter {
}
