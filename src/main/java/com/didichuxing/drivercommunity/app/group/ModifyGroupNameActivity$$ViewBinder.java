/*
 * Binds the group-name editor and its clear button into the rename screen after the base
 * activity's own bindings. Taps on the clear button are routed to the target's clear method.
 * Unbinding clears the base fields first, then this class's two fields.
 */
package com.didichuxing.drivercommunity.app.group;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder;

public class ModifyGroupNameActivity$$ViewBinder<T extends com.didichuxing.drivercommunity.app.group.ModifyGroupNameActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.group_name_edit, "field 'mETGroupName'");
    target.mETGroupName = finder.castView(view, R.id.group_name_edit, "field 'mETGroupName'");
    view = finder.findRequiredView(source, R.id.clear, "field 'mRTClear' and method 'clear'");
    target.mRTClear = finder.castView(view, R.id.clear, "field 'mRTClear'");
    // The same view serves as both the bound field and the click target. doClick calls clear on
    // the target, with taps debounced by ButterKnife.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clear();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mETGroupName = null;
    target.mRTClear = null;
  }
}
