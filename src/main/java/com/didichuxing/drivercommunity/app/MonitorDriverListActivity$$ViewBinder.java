/*
 * Binds the driver-list screen's list, empty view, total text, sort-label text and header
 * container into the target's fields, and routes clicks on the sort control to target.sort()
 * through a debouncing listener, so a rapid double tap sorts only once. The sort control itself is
 * not stored, so unbind clears only the five view fields. All lookups are required, so a missing
 * id fails at bind time.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didichuxing.drivercommunity.R;

public class MonitorDriverListActivity$$ViewBinder<T extends MonitorDriverListActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.monitor_driver_lv, "field 'mLVDriver'");
    target.mLVDriver = finder.castView(view, R.id.monitor_driver_lv, "field 'mLVDriver'");
    view = finder.findRequiredView(source, R.id.list_empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.list_empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.monitor_driver_desc, "field 'mTVDesc'");
    target.mTVDesc = finder.castView(view, R.id.monitor_driver_desc, "field 'mTVDesc'");
    view = finder.findRequiredView(source, R.id.monitor_driver_sort_desc, "field 'mTVSortDesc'");
    target.mTVSortDesc = finder.castView(view, R.id.monitor_driver_sort_desc, "field 'mTVSortDesc'");
    view = finder.findRequiredView(source, R.id.monitor_driver_header, "field 'mLLHeader'");
    target.mLLHeader = finder.castView(view, R.id.monitor_driver_header, "field 'mLLHeader'");
    view = finder.findRequiredView(source, R.id.monitor_driver_sort, "method 'sort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sort();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mLVDriver = null;
    target.mEmptyView = null;
    target.mTVDesc = null;
    target.mTVSortDesc = null;
    target.mLLHeader = null;
  }
}
