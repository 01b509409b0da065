/*
 * Binds LoginHintFragment's guide pager and dot indicator fields and routes clicks on btn_login to
 * target.gotoLogin(). unbind nulls the two fields but leaves the click listener in place.
 */
package com.didichuxing.drivercommunity.app.tab;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.banner.PointView;

public class LoginHintFragment$$ViewBinder<T extends LoginHintFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.guide_pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.point, "field 'mPoint'");
    target.mPoint = finder.castView(view, R.id.point, "field 'mPoint'");
    // The binder lives in the same package as LoginHintFragment, so it can call the protected
    // gotoLogin.
    view = finder.findRequiredView(source, R.id.btn_login, "method 'gotoLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // Comes through DebouncingOnClickListener, so a click arriving right after another one is
        // dropped and gotoLogin runs once.
        @Override public void doClick(View p0) {
          target.gotoLogin();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mPager = null;
    target.mPoint = null;
  }
}
