/*
 * Base fragment for phone-and-password login screens. initBaseView binds the phone field, the
 * password field and three buttons by resource id, and routes their events to protected hooks that
 * do nothing unless overridden. Login runs as two chained asynchronous LoginStore requests. The
 * first fetches a public key and an rsakey for the saved phone. The typed password is then
 * encrypted with RsaEncryptor, and the second request sends it together with the rsakey.
 * loginStartWithUI runs before the first request and loginStopWithUI on the failure paths; a reply
 * to the second request goes to loginResult. onCreate reads the screen variant from the arguments,
 * and that variant decides whether the visibility toggle tracks an event.
 */
package com.didi.one.login.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.login.globalization.CountryCodeManager;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.phone.CountryPhoneTextWatcher;
import com.didi.one.login.phone.LoginConfig;
import com.didi.one.login.phone.PasswordTextWatcher;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.phone.RsaEncryptor;
import com.didi.one.login.res.AppResources;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.utils.EventTracker;
import com.didi.one.login.view.LoadingDialog;
import com.didi.sdk.util.AppVersionHelper;
import com.didi.sdk.util.ToastHelper;

public class PasswordLoginBaseFragment extends Fragment {
    public static final String TAG = "PasswordLoginBaseFragment";

    /**
     * Set in onAttach to the application context, so it stays usable in request callbacks after
     * the activity goes away; it is null before attach.
     */
    protected Context mContext;

    protected AutoCompleteTextView mPhoneText;
    protected EditText mPasswordText;
    protected TextView mForgetBtn;
    protected TextView mLoginBtn;
    protected ImageView mPwdModeBtn;

    /**
     * Starts as CARD and is replaced in onCreate when arguments exist; if the arguments lack the
     * key, getSerializable returns null and mType becomes null.
     */
    protected PasswordLoginType mType = PasswordLoginType.CARD;

    /**
     * False means the password is masked; only the visibility toggle flips it.
     */
    private boolean mShowPwd;

    /**
     * The root must contain all five ids, since every looked-up view is dereferenced at once; call
     * this before any click can reach login().
     */
    protected void initBaseView(View root, int phoneTextId, int pwdTextId, int forgetBtnId, int loginBtnId, int pwdModeBtnId) {
        // 手机号
        mPhoneText = (AutoCompleteTextView) root.findViewById(phoneTextId);
        // The watcher is built with the country PhoneUtils reports at this moment, so the phone is
        // checked against that country's rules.
        CountryPhoneTextWatcher phoneWatcher = new CountryPhoneTextWatcher(PhoneUtils.getCountry(), mPhoneText);
        phoneWatcher.setListener(new CountryPhoneTextWatcher.CountryPhoneValidationListener() {
            @Override
            public void onInvalid() {
                showPhoneError();
            }

            @Override
            public void onValidityChanged(boolean isValid) {
                // Validity changes reach inputPhoneComplete, invalid input reaches showPhoneError
                // and a reset reaches clearPhoneError; all three are subclass hooks.
                inputPhoneComplete(isValid);
            }

            @Override
            public void onReset() {
                clearPhoneError();
            }
        });
        mPhoneText.addTextChangedListener(phoneWatcher);
        // 密码
        mPasswordText = (EditText) root.findViewById(pwdTextId);
        PasswordTextWatcher pwdWatcher = new PasswordTextWatcher();
        // All three callbacks are empty, so inputPasswordComplete, showPasswordError and
        // clearPasswordError are never driven from password input here.
        pwdWatcher.setListener(new PasswordTextWatcher.PasswordValidationListener() {
            @Override
            public void onInvalid() {
            }

            @Override
            public void onValidityChanged(boolean isValid) {
            }

            @Override
            public void onReset() {
            }
        });
        mPasswordText.addTextChangedListener(pwdWatcher);
        // 忘记密码
        mForgetBtn = (TextView) root.findViewById(forgetBtnId);
        mForgetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPwd();
            }
        });
        // 登录
        mLoginBtn = (TextView) root.findViewById(loginBtnId);
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        // 密码模式
        mPwdModeBtn = (ImageView) root.findViewById(pwdModeBtnId);
        mPwdModeBtn.setOnClickListener(new PasswordLoginVisibilityToggle());
    }

    /**
     * The hooks below are empty; the subclass supplies the UI reactions and the body of login(),
     * which the login button calls.
     */
    protected void inputPhoneComplete(boolean isComplete) {
    }

    protected void inputPasswordComplete(boolean isComplete) {
    }

    protected void forgetPwd() {
    }

    protected void clearPhoneError() {
    }

    protected void clearPasswordError() {
    }

    protected void showPhoneError() {
    }

    protected void showPasswordError() {
    }

    protected void loginStartWithUI() {
    }

    protected void loginStopWithUI() {
    }

    protected void login() {
    }

    protected void loginResult(ResponseInfo responseInfo) {

    }

    @SuppressWarnings("unchecked")
    protected void loginByPassword() {
        // Leave if detached, because getActivity() is used straight after this.
        if (!isAdded()) {
            return;
        }
        // The network check runs before loginStartWithUI, so on failure there is no loading state
        // to undo.
        if (!AppVersionHelper.isNetworkAvailable(getActivity().getApplicationContext())) {
            ToastHelper.showToast(getActivity().getApplicationContext(), AppResources.StringRes.one_login_str_net_work_fail);
            return;
        }
        // The password is read once, before the request, so the encrypted value is the text as it
        // stood at the call, even if the field changes later.
        final String password = mPasswordText.getText().toString();
        loginStartWithUI();
        // The phone comes from PhoneUtils.getSavedPhone(), not from mPhoneText. Two country codes
        // are sent: one from the PhoneUtils country and one from CountryCodeManager.
        LoginStore.getInstance().fetchPublicKey(mContext, PhoneUtils.getSavedPhone(), LoginStore.getLat(), LoginStore.getLng(),
                0, PhoneUtils.getCountry().getCountryCode(), CountryCodeManager.getInstance().getCountryCode(), new ResultCallback<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        // The fragment can detach while the request is in flight; the UI is
                        // stopped and the reply is dropped.
                        if (!isAdded()) {
                            loginStopWithUI();
                            return;
                        }
                        // errno is parsed with Integer.valueOf, which throws on a null or
                        // non-numeric value. For example, "0" takes the key path, and any other
                        // number shows the server's error text.
                        switch (Integer.valueOf(responseInfo.getErrno())) {
                            case 0:
                                final String pubkey = responseInfo.getPubkey();
                                final String rsakey = responseInfo.getRsakey();
                                // Both keys are saved through LoginStore under "pubkey" and
                                // "rsakey" before encrypting.
                                LoginStore.getInstance().put(mContext, "pubkey", pubkey);
                                LoginStore.getInstance().put(mContext, "rsakey", rsakey);
                                // If encryption throws, the break leaves the switch, so the second
                                // request is never sent.
                                String encryptCode = null;
                                try {
                                    encryptCode = RsaEncryptor.encrypt(pubkey, password);
                                } catch (Exception e) {
                                    Log.d("loginbypw", e.getMessage(), e);
                                    loginStopWithUI();
                                    ToastHelper.showError(getActivity(), AppResources.StringRes.one_login_str_send_faild);
                                    break;
                                }
                                // 密码登录
                                LoginStore.getInstance().passwordLogin(mContext, PhoneUtils.getSavedPhone(), encryptCode, rsakey, LoginStore.getLat(), LoginStore.getLng(), 0, PhoneUtils.getCountry().getCountryCode(), CountryCodeManager.getInstance().getCountryCode(), new ResultCallback<ResponseInfo>() {
                                    // loginResult receives every reply to this request whatever
                                    // its errno, so it must read errno itself and end the loading
                                    // UI.
                                    @Override
                                    public void onSuccess(ResponseInfo responseInfo) {
                                        // On detach here, only the loading dialog is dismissed
                                        // before the reply is dropped.
                                        if (!isAdded()) {
                                            LoadingDialog.dismiss();
                                            return;
                                        }
                                        loginResult(responseInfo);
                                    }

                                    @Override
                                    public void onError(Throwable error) {
                                        loginStopWithUI();
                                        ToastHelper.showError(getActivity(), AppResources.StringRes.one_login_str_send_faild);
                                    }
                                });
                                break;
                            // A non-zero errno from the key request ends the attempt and shows
                            // responseInfo.getError().
                            default:
                                loginStopWithUI();
                                ToastHelper.showError(getActivity(), responseInfo.getError());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Both branches call loginStopWithUI; the toast is skipped when detached
                        // because getActivity() would be null.
                        if (!isAdded()) {
                            loginStopWithUI();
                            return;
                        }
                        loginStopWithUI();
                        ToastHelper.showError(getActivity(), AppResources.StringRes.one_login_str_send_faild);
                    }
                });
    }

    /**
     * Same two-step flow as loginByPassword. This variant checks the network and toasts through
     * mContext, stores the keys in LoginConfig rather than LoginStore.put, and calls
     * passwordLoginDriver with an empty-string argument.
     */
    @SuppressWarnings("unchecked")
    protected void loginByPassword4Driver() {
        if (!isAdded()) {
            return;
        }
        if (!AppVersionHelper.isNetworkAvailable(mContext)) {
            ToastHelper.showToast(mContext, AppResources.StringRes.one_login_str_net_work_fail);
            return;
        }

        final String password = mPasswordText.getText().toString();

        loginStartWithUI();
        LoginStore.getInstance().fetchPublicKey(mContext, PhoneUtils.getSavedPhone(), LoginStore.getLat(), LoginStore.getLng(),
                0, PhoneUtils.getCountry().getCountryCode(), CountryCodeManager.getInstance().getCountryCode(), new ResultCallback<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        if (!isAdded()) {
                            loginStopWithUI();
                            return;
                        }
                        switch (Integer.valueOf(responseInfo.getErrno())) {
                            case 0:
                                final String pubkey = responseInfo.getPubkey();
                                final String rsakey = responseInfo.getRsakey();
                                // The rsakey, not the password, is stored through
                                // LoginConfig.setPassword.
                                LoginConfig.setPassword(rsakey);
                                String encryptCode = null;
                                try {
                                    encryptCode = RsaEncryptor.encrypt(pubkey, password);
                                    // The encrypted code is stored only when encryption succeeds;
                                    // on failure the break skips both this line and the driver
                                    // request.
                                    LoginConfig.setCode(encryptCode);
                                } catch (Exception e) {
                                    Log.d("loginbypw", e.getMessage(), e);
                                    loginStopWithUI();
                                    ToastHelper.showError(mContext, AppResources.StringRes.one_login_str_send_faild);
                                    break;
                                }
                                // 密码登录
                                LoginStore.getInstance().passwordLoginDriver(mContext, PhoneUtils.getSavedPhone(), encryptCode, rsakey, "", LoginStore.getLat(), LoginStore.getLng(), PhoneUtils.getCountry().getCountryCode(), CountryCodeManager.getInstance().getCountryCode(), new ResultCallback<ResponseInfo>() {
                                    // Here, unlike loginByPassword, detach calls loginStopWithUI,
                                    // and an attached reply of any errno goes to loginResult.
                                    @Override
                                    public void onSuccess(ResponseInfo responseInfo) {
                                        if (!isAdded()) {
                                            loginStopWithUI();
                                            return;
                                        }
                                        loginResult(responseInfo);
                                    }

                                    @Override
                                    public void onError(Throwable error) {
                                        loginStopWithUI();
                                        ToastHelper.showError(getActivity(), AppResources.StringRes.one_login_str_send_faild);
                                    }
                                });
                                break;
                            default:
                                loginStopWithUI();
                                ToastHelper.showError(getActivity(), responseInfo.getError());
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // There is no isAdded check; the toast uses mContext, which still works
                        // after detach.
                        loginStopWithUI();
                        ToastHelper.showError(mContext, AppResources.StringRes.one_login_str_send_faild);
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application context is kept, rather than the activity, for use in asynchronous
        // callbacks.
        mContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The cast expects a PasswordLoginType stored under this key.
            mType = (PasswordLoginType)args.getSerializable("key_password_login_type");
        }
    }

    /**
     * The three screen variants, each with a numeric code from 0 to 2 that getType returns; the
     * code itself compares the constants directly.
     */
    public enum PasswordLoginType {
        CARD(0), FULL_PAGE_GUIDE(1), FULL_PAGE_DRIVER(2);
        private int type;
        PasswordLoginType(int type) {
            this.type = type;
        }
        public int getType() {
            return type;
        }
    }

    /**
     * 切换密码可见性
     */
    class PasswordLoginVisibilityToggle implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mShowPwd) {
                // Changing the transformation method re-sets the text and can move the cursor, so
                // the selection end is saved and restored around it.
                int selection = mPasswordText.getSelectionEnd();
                mPasswordText.setTransformationMethod(new PasswordTransformationMethod());
                mPasswordText.setSelection(selection);
                mPwdModeBtn.setBackgroundResource(AppResources.ImageRes.one_login_img_pwd_hide);
                mShowPwd = false;
            } else {
                int selection = mPasswordText.getSelectionEnd();
                // A null transformation shows the raw text.
                mPasswordText.setTransformationMethod(null);
                mPasswordText.setSelection(selection);
                mPwdModeBtn.setBackgroundResource(AppResources.ImageRes.one_login_img_pwd_show);
                mShowPwd = true;
                // The event is tracked only when the password is revealed, and only on the driver
                // full-page variant.
                if (mType == PasswordLoginType.FULL_PAGE_DRIVER) {
                    EventTracker.trackEvent("tone_d_x_fulllogin_clear_ck");
                }
            }
        }
    }

}
