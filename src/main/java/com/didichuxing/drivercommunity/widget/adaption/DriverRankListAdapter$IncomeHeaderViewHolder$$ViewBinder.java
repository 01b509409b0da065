/*
 * Binds an income header's views onto an IncomeHeaderViewHolder by resource id, and clears them
 * again on unbind. It builds on the ItemViewHolder binder: both bind and unbind call the parent
 * first, so the inherited row fields are set or cleared before the header-only ones. Every lookup
 * goes through findRequiredView, so a header layout lacking any of these ids fails during bind.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class DriverRankListAdapter$IncomeHeaderViewHolder$$ViewBinder<T extends DriverRankListAdapter.IncomeHeaderViewHolder> extends DriverRankListAdapter$ItemViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.driver_avatar, "field 'driverAvatar'");
    target.driverAvatar = finder.castView(view, R.id.driver_avatar, "field 'driverAvatar'");
    // The parent binder also binds R.id.driver_expand, as expandArrow, so after bind both fields
    // refer to the same ImageView.
    view = finder.findRequiredView(source, R.id.driver_expand, "field 'driverExpand'");
    target.driverExpand = finder.castView(view, R.id.driver_expand, "field 'driverExpand'");
    // divider and dividerWithText are declared as plain View, so the found view is stored without
    // castView.
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.divider_with_text, "field 'dividerWithText'");
    target.dividerWithText = view;
    view = finder.findRequiredView(source, R.id.divider_text, "field 'dividerText'");
    target.dividerText = finder.castView(view, R.id.divider_text, "field 'dividerText'");
    view = finder.findRequiredView(source, R.id.expand_2_title, "field 'expand2Title'");
    target.expand2Title = finder.castView(view, R.id.expand_2_title, "field 'expand2Title'");
    view = finder.findRequiredView(source, R.id.expand_3, "field 'expand3'");
    target.expand3 = finder.castView(view, R.id.expand_3, "field 'expand3'");
    view = finder.findRequiredView(source, R.id.expand_3_title, "field 'expand3title'");
    target.expand3title = finder.castView(view, R.id.expand_3_title, "field 'expand3title'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.driverAvatar = null;
    target.driverExpand = null;
    target.divider = null;
    target.dividerWithText = null;
    target.dividerText = null;
    target.expand2Title = null;
    target.expand3 = null;
    target.expand3title = null;
  }
}
