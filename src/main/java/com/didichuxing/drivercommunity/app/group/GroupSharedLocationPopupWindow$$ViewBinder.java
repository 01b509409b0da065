/*
 * Looks up the two text views of the shared-location dialog layout by id, casts them and stores
 * them in the target's package-private fields. Unbinding clears both fields again.
 */
package com.didichuxing.drivercommunity.app.group;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class GroupSharedLocationPopupWindow$$ViewBinder<T extends com.didichuxing.drivercommunity.app.group.GroupSharedLocationPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent from the source view.
    view = finder.findRequiredView(source, R.id.hide_location, "field 'mTVHideLoaction'");
    target.mTVHideLoaction = finder.castView(view, R.id.hide_location, "field 'mTVHideLoaction'");
    view = finder.findRequiredView(source, R.id.description, "field 'mTVDescription'");
    target.mTVDescription = finder.castView(view, R.id.description, "field 'mTVDescription'");
  }

  @Override
  public void unbind(T target) {
    target.mTVHideLoaction = null;
    target.mTVDescription = null;
  }
}
