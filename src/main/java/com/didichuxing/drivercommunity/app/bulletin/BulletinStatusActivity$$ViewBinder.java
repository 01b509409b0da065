/*
 * Binds BulletinStatusActivity's tab strip and pager fields and its back-button click handler to
 * views in the inflated layout, after the base binder has handled the inherited members, and
 * clears those two fields again on unbind.
 */
package com.didichuxing.drivercommunity.app.bulletin;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder;

public class BulletinStatusActivity$$ViewBinder<T extends BulletinStatusActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each required lookup fails, naming the quoted field or method, when the id is absent from
    // the layout; castView then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.layout_tab, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.layout_tab, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.tab_content, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.tab_content, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'goback'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.goback();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTabLayout = null;
    target.mContainer = null;
  }
}
