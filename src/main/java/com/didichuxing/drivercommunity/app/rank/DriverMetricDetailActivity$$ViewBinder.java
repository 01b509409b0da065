/*
 * Fills the metric detail screen's fields for the view pager, toolbar, collapsing toolbar, tab
 * layout and divider once the base binder has run. Each view is required by id, and all but the
 * divider are cast to the field's type. Unbinding first runs the base unbind, then nulls the same
 * five fields.
 */
package com.didichuxing.drivercommunity.app.rank;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder;
import com.didichuxing.drivercommunity.widget.subtitle.SubtitleCollapsingToolbarLayout;

// Generated code from Butter Knife. Do not modify!
public class DriverMetricDetailActivity$$ViewBinder<T extends DriverMetricDetailActivity> extends BaseActivity$$ViewBinder<T>
{
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'");
    target.mCollapsingToolbar = finder.castView(view, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabs, "field 'mTabLayout'");
    // The divider field is a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mViewPager = null;
    target.mToolbar = null;
    target.mCollapsingToolbar = null;
    target.mTabLayout = null;
    target.mDivider = null;
  }
}
