/*
 * Binds the six views of the star rating screen (rating bar, notice text and its frame, submit
 * button, company text and service notice link) to the activity's fields by id, after the base
 * binder has bound its own. Each lookup is required and fails with the quoted field description
 * when the id is missing.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class StarActivity$$ViewBinder<T extends com.didichuxing.drivercommunity.app.StarActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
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

  /**
   * Clears all six fields after the base unbind so the activity keeps no references to the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mStarBar = null;
    target.mStarNotice = null;
    target.mStarNoticeLayout = null;
    target.mStarSubmit = null;
    target.mCompany = null;
    target.mServiceNotice = null;
  }
}
