/*
 * Butter Knife binder for SwitchRoleActivity: bind first runs the base binder, then looks up the
 * required role_list view and casts it into mListView; unbind runs the base unbind and then sets
 * mListView back to null.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class SwitchRoleActivity$$ViewBinder<T extends SwitchRoleActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.role_list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.role_list, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mListView = null;
  }
}
