/*
 * Binds the login screen's phone and password inputs, login button and debug-info text into
 * LoginActivity's fields, and routes clicks on the login icon to gotoSwitch. Unbind clears the
 * four view fields after the base class unbinds its own.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.didichuxing.drivercommunity.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.edt_login_phone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edt_login_phone, "field 'edtPhone'");
    view = finder.findRequiredView(source, R.id.edt_login_pwd, "field 'edtPwd'");
    target.edtPwd = finder.castView(view, R.id.edt_login_pwd, "field 'edtPwd'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.login_btn, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.txt_login_debug_info, "field 'txtDebugInfo'");
    target.txtDebugInfo = finder.castView(view, R.id.txt_login_debug_info, "field 'txtDebugInfo'");
    // The icon is looked up only to attach a listener and is never stored, which is why unbind has
    // nothing to clear for it. The debouncing listener filters rapid repeated clicks before
    // calling gotoSwitch.
    view = finder.findRequiredView(source, R.id.login_icon, "method 'gotoSwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.gotoSwitch();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.edtPhone = null;
    target.edtPwd = null;
    target.btnLogin = null;
    target.txtDebugInfo = null;
  }
}
