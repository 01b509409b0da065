/*
 * Driver full-page screen for setting a password, built on SetPasswordBaseFragment. onCreateView
 * inflates the layout and passes its view ids to initBaseView. onViewCreated then focuses the
 * input. The start and stop setting hooks add showing and dismissing a loading dialog around the
 * base behaviour.
 */
package com.didi.one.login.fullpagedriver;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.one.login.res.AppResources;
import com.didi.one.login.base.SetPasswordBaseFragment;
import com.didi.one.login.view.LoadingDialog;

/**
 * 设置密码
 */
public class SetPasswordFragment4Driver extends SetPasswordBaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.one_login_layout_f_set_pwd_full_page_driver, container, false);
        initBaseView(view, AppResources.IdRes.et_password, AppResources.IdRes.iv_pwd_mode, AppResources.IdRes.tv_set_pwd);

        // show password by default
        if (!mShowPwd) {
            // callOnClick runs the mode button's click listener as if it were tapped. It sits
            // after initBaseView, which is given this button's id.
            mPwdModeBtn.callOnClick();
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPasswordText.requestFocus();
    }

    @Override
    protected void settingStartWithUI() {
        super.settingStartWithUI();
        // getActivity and getString need the fragment attached; when it is not attached, the
        // dialog is skipped.
        if(isAdded())
            LoadingDialog.show(getActivity(), getString(AppResources.StringRes.one_login_str_pwd_setting), false);
    }

    @Override
    protected void settingStopWithUI() {
        super.settingStopWithUI();
        LoadingDialog.dismiss();
    }
}
