/*
 * Wires the six @Bind fields of HomeFragment to views in the layout and clears them again. bind
 * looks each id up through the ButterKnife finder and stores the view on the target. unbind sets
 * the same fields back to null, so the fragment holds no view references after unbinding.
 */
package com.didichuxing.drivercommunity.app.tab;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.view.WavePtrFrameLayout;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required. If an id is absent, the finder fails with the quoted field
    // description, so a layout missing any of these ids fails at bind time instead of with a later
    // null access.
    view = finder.findRequiredView(source, R.id.list_jobs, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_jobs, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.home_empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.home_empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'ptrLayout'");
    target.ptrLayout = finder.castView(view, R.id.ptr_layout, "field 'ptrLayout'");
    view = finder.findRequiredView(source, R.id.home_locate, "field 'mLocateView'");
    target.mLocateView = finder.castView(view, R.id.home_locate, "field 'mLocateView'");
    // Both title bar fields are declared as plain View, so they are assigned without a castView
    // step.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mCustomTitleBarCenter'");
    target.mCustomTitleBarCenter = view;
    view = finder.findRequiredView(source, R.id.home_title_bar, "field 'mCustomTitleBar'");
    target.mCustomTitleBar = view;
  }

  @Override
  public void unbind(T target) {
    // The fields are cleared in the same set as bind fills, so each field bound above must also be
    // cleared here.
    target.mListView = null;
    target.mEmptyView = null;
    target.ptrLayout = null;
    target.mLocateView = null;
    target.mCustomTitleBarCenter = null;
    target.mCustomTitleBar = null;
  }
}
