/*
 * Looks up the title, time and company text views and both dividers of a HotPositionAdapter row by
 * id and stores them on the holder, casting the text views to their field type while the dividers
 * are kept as plain View. unbind nulls all five so the holder drops the views.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class HotPositionAdapter$ViewHolder$$ViewBinder<T extends HotPositionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id raises an error naming the quoted field.
    view = finder.findRequiredView(source, R.id.hot_position_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.hot_position_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.hot_position_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.hot_position_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.hot_position_company, "field 'mCompany'");
    target.mCompany = finder.castView(view, R.id.hot_position_company, "field 'mCompany'");
    view = finder.findRequiredView(source, R.id.gap_divider, "field 'mGapDivider'");
    target.mGapDivider = view;
    view = finder.findRequiredView(source, R.id.full_divider, "field 'mFullDivider'");
    target.mFullDivider = view;
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mTime = null;
    target.mCompany = null;
    target.mGapDivider = null;
    target.mFullDivider = null;
  }
}
