/*
 * Butter Knife binder for StartActivity: bind first runs the base binder, then looks up the
 * required img_logo view and casts it into imgLogo; unbind runs the base unbind and then sets
 * imgLogo back to null.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class StartActivity$$ViewBinder<T extends StartActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.img_logo, "field 'imgLogo'");
    target.imgLogo = finder.castView(view, R.id.img_logo, "field 'imgLogo'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.imgLogo = null;
  }
}
