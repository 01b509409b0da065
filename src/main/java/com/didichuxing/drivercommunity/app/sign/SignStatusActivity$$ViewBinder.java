/*
 * Wires the sign status activity's tab bar and pager fields from its layout and routes clicks on
 * the back button to goback, after the base activity's binder has run. unbind clears the two
 * fields; the click listener stays attached to the view.
 */
package com.didichuxing.drivercommunity.app.sign;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.BaseActivity$$ViewBinder;

public class SignStatusActivity$$ViewBinder<T extends SignStatusActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.layout_tab, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.layout_tab, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.tab_content, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.tab_content, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'goback'");
    // The debouncing listener drops taps that arrive in quick succession, so goback is not run
    // twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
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
