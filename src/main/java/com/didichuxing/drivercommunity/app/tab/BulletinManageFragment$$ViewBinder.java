/*
 * Binds BulletinManageFragment's tab strip and pager fields from the layout and routes clicks on
 * the send view to target.send(). unbind nulls the two fields but leaves the click listener on the
 * view.
 */
package com.didichuxing.drivercommunity.app.tab;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didichuxing.drivercommunity.R;

public class BulletinManageFragment$$ViewBinder<T extends BulletinManageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_tab, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.layout_tab, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.tab_content, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.tab_content, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.send, "method 'send'");
    // ButterKnife's DebouncingOnClickListener drops a click that arrives right after another one,
    // so a quick double tap calls send() only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.send();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mContainer = null;
  }
}
