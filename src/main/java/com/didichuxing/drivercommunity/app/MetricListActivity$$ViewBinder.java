/*
 * Binds MetricListActivity's list view and empty-state layout by id for ButterKnife, on top of the
 * base binder. Binding fails when either view is missing or of the wrong type. Both fields are
 * nulled again on unbind.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class MetricListActivity$$ViewBinder<T extends com.didichuxing.drivercommunity.app.MetricListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.metric_lv, "field 'mLVMetric'");
    target.mLVMetric = finder.castView(view, R.id.metric_lv, "field 'mLVMetric'");
    view = finder.findRequiredView(source, R.id.list_empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.list_empty_view, "field 'mEmptyView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Cleared after the base unbind, so the fields no longer point at views.
    target.mLVMetric = null;
    target.mEmptyView = null;
  }
}
