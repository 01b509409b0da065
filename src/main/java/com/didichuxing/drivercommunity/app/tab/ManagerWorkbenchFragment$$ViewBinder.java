/*
 * Binds ManagerWorkbenchFragment's notice bar, notice text and grid fields from a view source by
 * resource id, and clears them again on unbind. Each view is looked up as required, so a layout
 * without one of these ids fails during bind instead of leaving a null field.
 */
package com.didichuxing.drivercommunity.app.tab;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class ManagerWorkbenchFragment$$ViewBinder<T extends ManagerWorkbenchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.manager_workbench_notice_layout, "field 'mNoticeLayout'");
    target.mNoticeLayout = (LinearLayout) finder.castView(view, R.id.manager_workbench_notice_layout, "field 'mNoticeLayout'");
    view = finder.findRequiredView(source, R.id.manager_workbench_notice_text, "field 'mNoticeText'");
    target.mNoticeText = (TextView) finder.castView(view, R.id.manager_workbench_notice_text, "field 'mNoticeText'");
    view = finder.findRequiredView(source, R.id.grid_manager_workbench, "field 'mGridView'");
    target.mGridView = (GridView) finder.castView(view, R.id.grid_manager_workbench, "field 'mGridView'");
  }

  /**
   * Drops the view references so the fragment no longer holds on to an old view hierarchy after
   * unbind.
   */
  @Override public void unbind(T target) {
    target.mNoticeLayout = null;
    target.mNoticeText = null;
    target.mGridView = null;
  }
}
