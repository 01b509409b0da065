/*
 * Binds the monitor screen's list, empty-state view and pull-to-refresh frame into the activity's
 * fields after the base binder has done its own binding, and clears them on unbind. Each lookup is
 * required, so a layout lacking one of these ids fails at bind time instead of leaving a null
 * field.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class MonitorActivity$$ViewBinder<T extends MonitorActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.monitor_lv, "field 'mLVMonitor'");
    target.mLVMonitor = finder.castView(view, R.id.monitor_lv, "field 'mLVMonitor'");
    view = finder.findRequiredView(source, R.id.list_empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.list_empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.list_msg_ptr, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.list_msg_ptr, "field 'mPtrFrameLayout'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mLVMonitor = null;
    target.mEmptyView = null;
    target.mPtrFrameLayout = null;
  }
}
