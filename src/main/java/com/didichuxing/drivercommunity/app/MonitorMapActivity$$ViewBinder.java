/*
 * Routes clicks on the refresh control to target.refresh() through a debouncing listener after the
 * base binding; no view is kept in a field, so unbind only defers to the base binder. The lookup
 * is required, so the layout must contain that id.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didichuxing.drivercommunity.R;

public class MonitorMapActivity$$ViewBinder<T extends MonitorMapActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.monitor_refresh, "method 'refresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.refresh();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

  }
}
