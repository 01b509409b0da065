/*
 * Binds a provider's fragments to a ViewPager and builds one centred TextView tab per page inside
 * the indicator. A tab tap moves the pager. The page listener then marks the matching tab
 * selected, tells the provider the old and new index, and stores the new one. Tabs are matched to
 * pages by child position, so the indicator should start empty.
 */
package com.didichuxing.drivercommunity.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

/**
 * Pages of fragments in a ViewPager under a row of tabs: a tap on a tab shows its page, and the
 * provider hears of each change of page.
 */
public class FragmentTabsAdapter {

    private final FragmentActivity mActivity;
    private final FragmentTabsProvider mProvider;
    /**
     * Index of the page last reported; sent as preTab in onTabChanged.
     */
    private int mCurrent;

    public FragmentTabsAdapter(FragmentActivity activity, FragmentTabsProvider provider) {
        mActivity = activity;
        mProvider = provider;
    }

    public void setup(Indicator indicator, final ViewPager pager, int position) {
        // Throws ClassCastException if the Indicator implementation is not a ViewGroup.
        final ViewGroup tabs = (ViewGroup) indicator;
        pager.setAdapter(new FragmentPagerAdapter(mActivity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int index) {
                // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment
                // for the index, so after a recreation the provider may not be asked again.
                return mProvider.getFragment(index);
            }

            @Override
            public int getCount() {
                return mProvider.getCount();
            }
        });
        for (int i = 0; i < mProvider.getCount(); i++) {
            TextView tab = new TextView(mActivity);
            tab.setText(mProvider.getTitle(i));
            tab.setGravity(Gravity.CENTER);
            // The anonymous listener needs an effectively final copy of i.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            tabs.addView(tab);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                select(tabs, index);
                mProvider.onTabChanged(mCurrent, index);
                // Updated after the callback so onTabChanged gets the old index; moving from tab 0
                // to tab 2 reports (0, 2).
                mCurrent = index;
            }
        });
        // Set before setCurrentItem. If that call changes the page, the listener reports
        // onTabChanged(position, position); if the pager is already there, no event fires.
        mCurrent = position;
        pager.setCurrentItem(position);
        // Selects the tab directly, since the starting page may fire no page event.
        select(tabs, position);
    }

    private static void select(ViewGroup tabs, int index) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == index);
        }
    }

    public interface FragmentTabsProvider {
        int getCount();

        Fragment getFragment(int index);

        String getTitle(int index);

        void onTabChanged(int preTab, int currentTab);
    }
}
