/*
 * ButterKnife binder for MyQAndAActivity: after the base binder runs, it binds the tab indicator
 * and pager fields from required views and routes clicks on the title back view to back() through
 * a debouncing listener; unbind clears the two fields after the base unbind.
 */
package com.didichuxing.drivercommunity.app.wenda;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder;
import com.shizhefei.view.indicator.FixedIndicatorView;

public class MyQAndAActivity$$ViewBinder<T extends MyQAndAActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base class binds its own views first, so this class adds only the views
        // MyQAndAActivity declares.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.title_tabs, "field 'mTabIndicator'");
        target.mTabIndicator = finder.castView(view, R.id.title_tabs, "field 'mTabIndicator'");
        view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.title_back, "method 'back'");
        // The debouncing listener filters rapid repeated clicks, so a quick double tap calls
        // back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mTabIndicator = null;
        target.mViewPager = null;
    }
}
