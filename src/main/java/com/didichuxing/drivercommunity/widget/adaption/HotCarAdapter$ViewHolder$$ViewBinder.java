/*
 * Fills a HotCarAdapter holder's photo, title, price and unit fields from the views under source,
 * looking each up by id and casting it to the field's declared type. The quoted text names the
 * field in the error raised when a required id is absent. unbind clears the same four fields.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class HotCarAdapter$ViewHolder$$ViewBinder<T extends HotCarAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hot_car_pic, "field 'mCarPhoto'");
    target.mCarPhoto = finder.castView(view, R.id.hot_car_pic, "field 'mCarPhoto'");
    view = finder.findRequiredView(source, R.id.hot_car_title, "field 'mCarText'");
    target.mCarText = finder.castView(view, R.id.hot_car_title, "field 'mCarText'");
    view = finder.findRequiredView(source, R.id.hot_car_price, "field 'mCarPrice'");
    target.mCarPrice = finder.castView(view, R.id.hot_car_price, "field 'mCarPrice'");
    view = finder.findRequiredView(source, R.id.hot_car_unit, "field 'mCarUnit'");
    target.mCarUnit = finder.castView(view, R.id.hot_car_unit, "field 'mCarUnit'");
  }

  @Override
  public void unbind(T target) {
    target.mCarPhoto = null;
    target.mCarText = null;
    target.mCarPrice = null;
    target.mCarUnit = null;
  }
}
