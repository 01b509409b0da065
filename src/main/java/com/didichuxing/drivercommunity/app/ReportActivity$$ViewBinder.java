/*
 * ButterKnife binder for ReportActivity: bind runs the base binding, then finds the required radio
 * group view by id and casts it into mRGReport. unbind runs the base unbind and then clears that
 * field.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class ReportActivity$$ViewBinder<T extends com.didichuxing.drivercommunity.app.ReportActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.radio_group, "field 'mRGReport'");
    target.mRGReport = (RadioGroup) finder.castView(view, R.id.radio_group, "field 'mRGReport'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRGReport = null;
  }
}
