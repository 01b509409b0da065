/*
 * Assigns the hint_page_image view from LoginHintPageFragment's layout to its hintImg field, and
 * sets that field back to null on unbind.
 */
package com.didichuxing.drivercommunity.app.tab;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class LoginHintPageFragment$$ViewBinder<T extends LoginHintPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks hint_page_image, so each guide page layout
    // must contain it.
    view = finder.findRequiredView(source, R.id.hint_page_image, "field 'hintImg'");
    target.hintImg = finder.castView(view, R.id.hint_page_image, "field 'hintImg'");
  }

  @Override public void unbind(T target) {
    target.hintImg = null;
  }
}
