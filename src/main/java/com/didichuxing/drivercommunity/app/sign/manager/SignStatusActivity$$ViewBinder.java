/*
 * Binds SignStatusActivity's tab bar and pager fields and hooks its back button to goback, after
 * the BaseActivity binder has done its own binding. On unbind it clears the same two fields.
 */
package com.didichuxing.drivercommunity.app.sign.manager;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class SignStatusActivity$$ViewBinder<T extends com.didichuxing.drivercommunity.app.sign.manager.SignStatusActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the inherited bindings are in place before these subclass
    // ones.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws an exception naming the field if the id is absent, so the layout
    // must define layout_tab, tab_content and btn_back.
    view = finder.findRequiredView(source, R.id.layout_tab, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.layout_tab, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.tab_content, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.tab_content, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'goback'");
    // DebouncingOnClickListener filters repeat clicks that arrive in quick succession before it
    // calls goback.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.goback();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the two fields are cleared; the click listener stays on the back button view.
    target.mTabLayout = null;
    target.mContainer = null;
  }
}
