/*
 * Attaches the service icon and text views to a HomeServiceAdapter holder by id and detaches them
 * again; bind casts each found view to the field's type, and unbind nulls both fields so the
 * holder no longer refers to them.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class HomeServiceAdapter$ViewHolder$$ViewBinder<T extends HomeServiceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_service_icon, "field 'mServiceIcon'");
    target.mServiceIcon = finder.castView(view, R.id.home_service_icon, "field 'mServiceIcon'");
    view = finder.findRequiredView(source, R.id.home_service_text, "field 'mServiceText'");
    target.mServiceText = finder.castView(view, R.id.home_service_text, "field 'mServiceText'");
  }

  @Override
  public void unbind(T target) {
    target.mServiceIcon = null;
    target.mServiceText = null;
  }
}
