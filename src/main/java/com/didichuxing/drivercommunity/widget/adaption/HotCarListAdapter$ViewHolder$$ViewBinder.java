/*
 * Fills the seven view fields of a HotCarListAdapter holder from the row under source: each id is
 * looked up as required, with the quoted text naming the field in the error raised if it is
 * absent, and the text and image views are cast to their field types. unbind clears every field
 * bind set, so the holder drops its views.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class HotCarListAdapter$ViewHolder$$ViewBinder<T extends HotCarListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hot_car_title, "field 'mCarTitle'");
    target.mCarTitle = finder.castView(view, R.id.hot_car_title, "field 'mCarTitle'");
    view = finder.findRequiredView(source, R.id.hot_car_company, "field 'mCarCompany'");
    target.mCarCompany = finder.castView(view, R.id.hot_car_company, "field 'mCarCompany'");
    view = finder.findRequiredView(source, R.id.hot_car_price, "field 'mCarPrice'");
    target.mCarPrice = finder.castView(view, R.id.hot_car_price, "field 'mCarPrice'");
    view = finder.findRequiredView(source, R.id.hot_car_unit, "field 'mCarPriceUnit'");
    target.mCarPriceUnit = finder.castView(view, R.id.hot_car_unit, "field 'mCarPriceUnit'");
    view = finder.findRequiredView(source, R.id.hot_car_pic, "field 'mCarPic'");
    target.mCarPic = finder.castView(view, R.id.hot_car_pic, "field 'mCarPic'");
    // The divider fields are plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.gap_divider, "field 'mGapDivider'");
    target.mGapDivider = view;
    view = finder.findRequiredView(source, R.id.full_divider, "field 'mFullDivider'");
    target.mFullDivider = view;
  }

  @Override
  public void unbind(T target) {
    target.mCarTitle = null;
    target.mCarCompany = null;
    target.mCarPrice = null;
    target.mCarPriceUnit = null;
    target.mCarPic = null;
    target.mGapDivider = null;
    target.mFullDivider = null;
  }
}
