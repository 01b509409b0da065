/*
 * Finds the image view of a grid cell by the imageview id and stores it in
 * ImageAdapter.ViewHolder.image. Lookup fails if the view is absent or not an ImageView, and
 * unbind clears the field.
 */
package com.didichuxing.drivercommunity.widget.adaption;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class ImageAdapter$ViewHolder$$ViewBinder<T extends ImageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.imageview, "field 'image'");
    target.image = finder.castView(view, R.id.imageview, "field 'image'");
  }

  @Override
  public void unbind(T target) {
    target.image = null;
  }
}
