/*
 * Binds MainActivity's three views for ButterKnife after the base binder has bound its own. Each
 * view is looked up by id in the source, and binding fails if one is absent. Unbind clears all
 * three after the base unbind.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class MainActivity$$ViewBinder<T extends com.didichuxing.drivercommunity.app.MainActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.layout_tab, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.layout_tab, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.contentLayout, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.contentLayout, "field 'mContainer'");
    // No cast is needed here, because this field's declared type is plain View.
    view = finder.findRequiredView(source, R.id.layout_manager_tips, "field 'tipsManagerSwitch'");
    target.tipsManagerSwitch = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTabLayout = null;
    target.mContainer = null;
    target.tipsManagerSwitch = null;
  }
}
