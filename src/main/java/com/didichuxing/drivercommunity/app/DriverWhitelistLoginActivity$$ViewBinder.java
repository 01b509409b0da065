/*
 * Binds the whitelist login screen's phone field, password field and login button to the
 * activity's fields by view id, after the base binder has bound the fields it handles, and clears
 * them again on unbind. Each lookup is required, so a layout missing one of these ids fails with
 * the quoted field description.
 */
package com.didichuxing.drivercommunity.app;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.didichuxing.drivercommunity.R;

public class DriverWhitelistLoginActivity$$ViewBinder<T extends com.didichuxing.drivercommunity.app.DriverWhitelistLoginActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.edt_login_phone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, R.id.edt_login_phone, "field 'edtPhone'");
    view = finder.findRequiredView(source, R.id.edt_login_pwd, "field 'edtPwd'");
    target.edtPwd = finder.castView(view, R.id.edt_login_pwd, "field 'edtPwd'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.login_btn, "field 'btnLogin'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.edtPhone = null;
    target.edtPwd = null;
    target.btnLogin = null;
  }
}
