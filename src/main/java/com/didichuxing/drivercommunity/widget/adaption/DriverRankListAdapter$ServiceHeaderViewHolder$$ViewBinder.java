/*
 * Adds expand_4 to what the income header binder already binds for a service header, calling the
 * parent first in both bind and unbind so every inherited field is handled before expand4.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class DriverRankListAdapter$ServiceHeaderViewHolder$$ViewBinder<T extends DriverRankListAdapter.ServiceHeaderViewHolder> extends DriverRankListAdapter$IncomeHeaderViewHolder$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.expand_4, "field 'expand4'");
    target.expand4 = finder.castView(view, R.id.expand_4, "field 'expand4'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.expand4 = null;
  }
}
