/*
 * Binds a WheelDialogFragment to its inflated layout, storing the wheel in mWheel and routing OK
 * and cancel button clicks to ok() and cancel().
 */
package com.didichuxing.drivercommunity.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.view.wheelView.WheelView;

public class WheelDialogFragment$$ViewBinder<T extends WheelDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain the wheel and both
    // buttons.
    view = finder.findRequiredView(source, R.id.wheel, "field 'mWheel'");
    target.mWheel = finder.castView(view, R.id.wheel, "field 'mWheel'");
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'ok'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.ok();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.cancel();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the field is cleared; the click listeners stay on the views and still hold the target.
    target.mWheel = null;
  }
}
