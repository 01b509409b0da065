/*
 * Finds six required views in the StarActivity layout and assigns them to the matching fields,
 * after the base binder has bound its own views. unbind clears the same six fields after the base
 * unbind runs.
 */
package com.didichuxing.drivercommunity.app.sign.driver;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class StarActivity$$ViewBinder<T extends com.didichuxing.drivercommunity.app.sign.driver.StarActivity> extends com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each pair looks up a required view by id, failing with the quoted field name if it is
    // absent, then casts it to the field's declared type, such as RatingBar or Button.
    view = finder.findRequiredView(source, R.id.star, "field 'mStarBar'");
    target.mStarBar = finder.castView(view, R.id.star, "field 'mStarBar'");
    view = finder.findRequiredView(source, R.id.star_notice, "field 'mStarNotice'");
    target.mStarNotice = finder.castView(view, R.id.star_notice, "field 'mStarNotice'");
    view = finder.findRequiredView(source, R.id.star_notice_layout, "field 'mStarNoticeLayout'");
    target.mStarNoticeLayout = finder.castView(view, R.id.star_notice_layout, "field 'mStarNoticeLayout'");
    view = finder.findRequiredView(source, R.id.star_submit, "field 'mStarSubmit'");
    target.mStarSubmit = finder.castView(view, R.id.star_submit, "field 'mStarSubmit'");
    view = finder.findRequiredView(source, R.id.company, "field 'mCompany'");
    target.mCompany = finder.castView(view, R.id.company, "field 'mCompany'");
    view = finder.findRequiredView(source, R.id.service_notice, "field 'mServiceNotice'");
    target.mServiceNotice = finder.castView(view, R.id.service_notice, "field 'mServiceNotice'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling these references releases the activity's hold on the views once the bindings are
    // dropped.
    target.mStarBar = null;
    target.mStarNotice = null;
    target.mStarNoticeLayout = null;
    target.mStarSubmit = null;
    target.mCompany = null;
    target.mServiceNotice = null;
  }
}
