/*
 * Binds the rescission screen's views into RescindActivity using ButterKnife. After the base
 * binder runs, bind looks up each required view by id and casts it into its field. It also
 * attaches a debounced click listener to the rescind button that calls doRescind. unbind nulls the
 * same fields after the base unbind.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class RescindActivity$$ViewBinder<T extends RescindActivity> extends
        com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when an id is absent from the source, so each of these ids must
    // exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.current_company_layout, "field 'mCurrentLayout'");
    target.mCurrentLayout = finder.castView(view, R.id.current_company_layout, "field 'mCurrentLayout'");
    view = finder.findRequiredView(source, R.id.rescission_status_layout, "field 'mStatusLayout'");
    target.mStatusLayout = finder.castView(view, R.id.rescission_status_layout, "field 'mStatusLayout'");
    view = finder.findRequiredView(source, R.id.company_logo, "field 'mLogo'");
    target.mLogo = finder.castView(view, R.id.company_logo, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.company_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.company_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.rescission_status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.rescission_status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.company_name_status, "field 'mNameStatus'");
    target.mNameStatus = finder.castView(view, R.id.company_name_status, "field 'mNameStatus'");
    view = finder.findRequiredView(source, R.id.btn_rescind, "field 'mButton' and method 'doRescind'");
    target.mButton = finder.castView(view, R.id.btn_rescind, "field 'mButton'");
    // The listener is set on the view just found for btn_rescind, so taps on the button reach
    // doRescind, and repeat taps that come too close together are dropped.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.doRescind();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mCurrentLayout = null;
    target.mStatusLayout = null;
    target.mLogo = null;
    target.mName = null;
    target.mStatus = null;
    target.mNameStatus = null;
    target.mButton = null;
  }
}
