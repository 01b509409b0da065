/*
 * Binds MeFragment's profile views and row click handlers by resource id, and clears the bound
 * fields on unbind. Some rows are both stored in a field and given a click handler, some are only
 * stored, and some only get a click handler. Each lookup is required, so a layout missing any of
 * these ids fails during bind. Every click handler is a DebouncingOnClickListener that calls the
 * matching public method on the fragment.
 */
package com.didichuxing.drivercommunity.app.tab;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didichuxing.drivercommunity.R;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.me_user_head, "field 'mUserHead'");
    target.mUserHead = (ImageView) finder.castView(view, R.id.me_user_head, "field 'mUserHead'");
    view = finder.findRequiredView(source, R.id.me_first_desc, "field 'mFirstDesc'");
    target.mFirstDesc = (TextView) finder.castView(view, R.id.me_first_desc, "field 'mFirstDesc'");
    view = finder.findRequiredView(source, R.id.me_second_desc, "field 'mSecondDesc'");
    target.mSecondDesc = (TextView) finder.castView(view, R.id.me_second_desc, "field 'mSecondDesc'");
    // This row is kept as a plain View, with no cast, and the same lookup also gets the click
    // handler for gotoSwitch.
    view = finder.findRequiredView(source, R.id.layout_switch_authority, "field 'mLayoutSwitchAuthority' and method 'gotoSwitch'");
    target.mLayoutSwitchAuthority = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoSwitch();
      }
    });
    // The layout_vip row fills the mBigbang field and sends clicks to gotoBigBang, which opens the
    // phone-number dialog.
    view = finder.findRequiredView(source, R.id.layout_vip, "field 'mBigbang' and method 'gotoBigBang'");
    target.mBigbang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoBigBang();
      }
    });
    // The role switch row is both stored, so its visibility can be toggled, and wired to
    // switchRole.
    view = finder.findRequiredView(source, R.id.layout_switch_role, "field 'mLayoutSwitchRole' and method 'switchRole'");
    target.mLayoutSwitchRole = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.switchRole();
      }
    });
    // The next three fields are cast to concrete widget types because the fragment sets their
    // visibility or text directly.
    view = finder.findRequiredView(source, R.id.layout_driver, "field 'mLLDriver'");
    target.mLLDriver = (LinearLayout) finder.castView(view, R.id.layout_driver, "field 'mLLDriver'");
    view = finder.findRequiredView(source, R.id.user_profile_arrow_right, "field 'mTVArrow'");
    target.mTVArrow = (TextView) finder.castView(view, R.id.user_profile_arrow_right, "field 'mTVArrow'");
    view = finder.findRequiredView(source, R.id.txt_app_version, "field 'mTxtVersion'");
    target.mTxtVersion = (TextView) finder.castView(view, R.id.txt_app_version, "field 'mTxtVersion'");
    view = finder.findRequiredView(source, R.id.switch_role_content, "field 'mTVSwitchRoleContent'");
    target.mTVSwitchRoleContent = (TextView) finder.castView(view, R.id.switch_role_content, "field 'mTVSwitchRoleContent'");
    // The rows from here to the end of bind only get click handlers, so none of them has a field
    // and unbind leaves them alone.
    view = finder.findRequiredView(source, R.id.layout_me_update, "method 'checkUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkUpdate();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_me_share, "method 'shareApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shareApp();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_setting, "method 'setting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setting();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_user_head, "method 'enterResume'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.enterResume();
      }
    });
    // The rental-order and post-record rows open web pages through the fragment's methods.
    view = finder.findRequiredView(source, R.id.layout_rental_orders, "method 'rentalOrders'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rentalOrders();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_post_records, "method 'postRecords'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.postRecords();
      }
    });
  }

  /**
   * Only the ten fields are cleared here. The click listeners stay attached to their views, which
   * keep their reference to the target.
   */
  @Override public void unbind(T target) {
    target.mUserHead = null;
    target.mFirstDesc = null;
    target.mSecondDesc = null;
    target.mLayoutSwitchAuthority = null;
    target.mBigbang = null;
    target.mLayoutSwitchRole = null;
    target.mLLDriver = null;
    target.mTVArrow = null;
    target.mTxtVersion = null;
    target.mTVSwitchRoleContent = null;
  }
}
