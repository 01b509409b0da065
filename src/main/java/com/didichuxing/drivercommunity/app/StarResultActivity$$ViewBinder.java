/*
 * Fills the star result activity's five view fields from its layout and clears them again, after
 * the base activity's binder has handled the base fields. bind looks up each view by id as
 * required, so a missing view fails with the quoted field name, and casts it to the field's type;
 * unbind sets the same five fields back to null.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class StarResultActivity$$ViewBinder<T extends StarResultActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mStarTitle'");
    target.mStarTitle = finder.castView(view, R.id.title, "field 'mStarTitle'");
    view = finder.findRequiredView(source, R.id.company, "field 'mCompany'");
    target.mCompany = finder.castView(view, R.id.company, "field 'mCompany'");
    view = finder.findRequiredView(source, R.id.star, "field 'mStarBar'");
    target.mStarBar = finder.castView(view, R.id.star, "field 'mStarBar'");
    view = finder.findRequiredView(source, R.id.star_notice, "field 'mStarNotice'");
    target.mStarNotice = finder.castView(view, R.id.star_notice, "field 'mStarNotice'");
    view = finder.findRequiredView(source, R.id.service_notice, "field 'mServiceNotice'");
    target.mServiceNotice = finder.castView(view, R.id.service_notice, "field 'mServiceNotice'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops this object's references to the views once the screen no longer
    // needs them.
    target.mStarTitle = null;
    target.mCompany = null;
    target.mStarBar = null;
    target.mStarNotice = null;
    target.mServiceNotice = null;
  }
}
