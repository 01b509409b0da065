/*
 * Finds the metric grid, the app grid, the notice container and the notice text in
 * DriverWorkbenchFragment's layout and assigns them to the matching fields. Every one of them is
 * required, so a layout missing any id fails at bind time. unbind nulls all four fields so that
 * the fragment holds no views after they are gone.
 */
package com.didichuxing.drivercommunity.app.tab;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class DriverWorkbenchFragment$$ViewBinder<T extends DriverWorkbenchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument names the field in the error raised when the id is not found in the
    // source.
    view = finder.findRequiredView(source, R.id.grid_driver_workbench, "field 'mWorkbenchGrid'");
    target.mWorkbenchGrid = finder.castView(view, R.id.grid_driver_workbench, "field 'mWorkbenchGrid'");
    view = finder.findRequiredView(source, R.id.app_grid_view, "field 'mAppGrid'");
    target.mAppGrid = finder.castView(view, R.id.app_grid_view, "field 'mAppGrid'");
    view = finder.findRequiredView(source, R.id.driver_workbench_notice_layout, "field 'mNoticeLayout'");
    target.mNoticeLayout = finder.castView(view, R.id.driver_workbench_notice_layout, "field 'mNoticeLayout'");
    view = finder.findRequiredView(source, R.id.driver_workbench_notice_text, "field 'mNoticeText'");
    target.mNoticeText = finder.castView(view, R.id.driver_workbench_notice_text, "field 'mNoticeText'");
  }

  @Override public void unbind(T target) {
    target.mWorkbenchGrid = null;
    target.mAppGrid = null;
    target.mNoticeLayout = null;
    target.mNoticeText = null;
  }
}
