/*
 * Base fragment for a set-password screen. initBaseView binds a password field, a visibility
 * toggle and a submit button, and enables or disables the submit button as the password watcher
 * reports validity changes. Submitting runs a two-step LoginStore exchange: fetch a public key and
 * rsakey for the saved phone, RSA-encrypt the trimmed password, then call LoginStore.setPassword.
 * settingStartWithUI and settingStopWithUI, empty unless overridden, bracket the request. On
 * success, a host activity that implements FinishOrJumpListener is told to finish or jump. The
 * type read in onCreate decides whether driver-variant events are tracked.
 */
package com.didi.one.login.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.globalization.CountryCodeManager;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.phone.PasswordTextWatcher;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.phone.RsaEncryptor;
import com.didi.one.login.res.AppResources;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.utils.EventTracker;
import com.didi.sdk.util.AppVersionHelper;
import com.didi.sdk.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class SetPasswordBaseFragment extends Fragment {
    private static final String TAG = "SetPasswordBaseFragment";

    /**
     * There is no default, so this stays null when the fragment has no arguments.
     */
    protected SetPasswordType mType;

    protected Context mContext;

    protected ImageView mPwdModeBtn;
    protected TextView mSettingPwdTextView;
    protected EditText mPasswordText;

    /**
     * False means masked; only SetPasswordVisibilityToggle changes it.
     */
    protected boolean mShowPwd;

    protected void initBaseView(View root, int pswTextId, int pswModeBtnId, int settingPswBtnId) {
        // 密码
        mPasswordText = (EditText) root.findViewById(pswTextId);
        PasswordTextWatcher pwdWatcher = new PasswordTextWatcher();
        pwdWatcher.setListener(new PasswordTextWatcher.PasswordValidationListener() {
            @Override
            public void onInvalid() {
            }

            @Override
            public void onValidityChanged(boolean isValid) {
                // Only onValidityChanged touches the button, so its state before the first change
                // comes from the layout.
                if (isValid) {
                    mSettingPwdTextView.setEnabled(true);
                } else {
                    mSettingPwdTextView.setEnabled(false);
                }
            }

            @Override
            public void onReset() {

            }
        });
        mPasswordText.addTextChangedListener(pwdWatcher);

        //是否显示密码
        mPwdModeBtn = (ImageView) root.findViewById(pswModeBtnId);
        mPwdModeBtn.setOnClickListener(new SetPasswordVisibilityToggle());
        //完成
        mSettingPwdTextView = (TextView) root.findViewById(settingPswBtnId);
        mSettingPwdTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing spaces are trimmed before sending, e.g. " abc123 " is
                // encrypted as "abc123".
                setPassword(mPasswordText.getText().toString().trim());
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mType = (SetPasswordType)args.getSerializable("key_set_password_type");
        }
    }


    /**
     * There is no isAdded check before getActivity() here, so this must run while attached, as it
     * does from a button click.
     */
    @SuppressWarnings("unchecked")
    private void setPassword(final String psw) {

        if (!AppVersionHelper.isNetworkAvailable(getActivity().getApplicationContext())) {
            ToastHelper.showToast(getActivity().getApplicationContext(),
                    AppResources.StringRes.one_login_str_net_work_fail);
            return;
        }

        settingStartWithUI();
        LoginStore.getInstance().fetchPublicKey(mContext,
                PhoneUtils.getSavedPhone(), LoginStore.getLat(), LoginStore.getLng(), 0,
                PhoneUtils.getCountry()
                        .getCountryCode(), CountryCodeManager.getInstance().getCountryCode(),
                new ResultCallback<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        // errno is kept in errino because the tracking block after the switch
                        // reports it.
                        int errino = Integer.valueOf(responseInfo.getErrno());
                        switch (errino) {
                            case 0:
                                final String pubkey = responseInfo.getPubkey();
                                final String rsakey = responseInfo.getRsakey();
                                String encryptCode = null;
                                try {
                                    // On encryption failure the return leaves onSuccess entirely,
                                    // so the tracking event at the end is not recorded for that
                                    // case.
                                    encryptCode = RsaEncryptor.encrypt(pubkey, psw);
                                } catch (Exception e) {
                                    Log.d(TAG, e.getMessage(), e);
                                    ToastHelper.showError(mContext, AppResources.StringRes
                                            .one_login_str_send_faild);
                                    settingStopWithUI();
                                    return;
                                }
                                LoginStore.getInstance().setPassword(mContext, PhoneUtils
                                    .getSavedPhone(), encryptCode, rsakey, LoginStore
                                    .getLat(), LoginStore.getLng(), 0,
                                    PhoneUtils.getCountry().getCountryCode(),
                                    CountryCodeManager.getInstance().getCountryCode(),
                                    new ResultCallback<ResponseInfo>() {
                                        @Override
                                        public void onSuccess(
                                                ResponseInfo responseInfo) {
                                            // On errno 0, settingStopWithUI is not called; control
                                            // passes to the host through onFinishOrJump, but only
                                            // if the fragment is still attached and the activity
                                            // implements the listener.
                                            switch (Integer.valueOf(responseInfo.getErrno())) {
                                                case 0:
                                                    ToastHelper.showSuccess(mContext,
                                                            mContext.getString(AppResources.StringRes
                                                                    .one_login_str_setpw_suc));
                                                    if (isAdded() && getActivity() instanceof
                                                            FinishOrJumpListener) {
                                                        ((FinishOrJumpListener)getActivity())
                                                                .onFinishOrJump();
                                                    }
                                                    break;
                                                default:
                                                    ToastHelper.showError(mContext,
                                                            responseInfo.getError());
                                                    settingStopWithUI();
                                                    break;
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable error) {
                                            ToastHelper.showError(mContext,
                                                    AppResources.StringRes
                                                            .one_login_str_send_faild);
                                            settingStopWithUI();
                                        }
                                    });

                                break;

                            default:
                                ToastHelper.showError(mContext, responseInfo.getError());
                                settingStopWithUI();
                                break;
                        }
                        // This runs right after the switch. On errno 0 it fires as soon as the
                        // setPassword request is sent, before that request's reply. Example: errno
                        // 0 gives status 1 and reason 0; errno 5 gives status 0 and reason 5.
                        if (mType == SetPasswordType.FULL_PAGE_DRIVER) {
                            Map<String, Object> params = new HashMap<>();
                            int status = errino == 0 ? 1 : 0;
                            params.put("status", status);
                            params.put("reason", errino);
                            EventTracker.trackEvent("tone_d_x_setpspt_ok_ck", params);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastHelper.showError(mContext, AppResources.StringRes
                                .one_login_str_send_faild);
                        settingStopWithUI();
                    }
                });
    }

    protected void settingStartWithUI() {
    }

    protected void settingStopWithUI() {
    }

    class SetPasswordVisibilityToggle implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mShowPwd) {
                // Despite its name, length holds the selection end, saved because changing the
                // transformation method can move the cursor.
                int length = mPasswordText.getSelectionEnd();
                mPasswordText.setTransformationMethod(new PasswordTransformationMethod());
                mPasswordText.setSelection(length);
                // This toggle swaps the image resource, whereas the login fragment's toggle swaps
                // the background.
                mPwdModeBtn.setImageResource(AppResources.ImageRes.one_login_img_pwd_hide);
                mShowPwd = false;
            } else {
                int length = mPasswordText.getSelectionEnd();
                mPasswordText.setTransformationMethod(null);
                mPasswordText.setSelection(length);
                mPwdModeBtn.setImageResource(AppResources.ImageRes.one_login_img_pwd_show);
                mShowPwd = true;
                // The event is tracked only when revealing the password on the driver full-page
                // variant.
                if (mType == SetPasswordType.FULL_PAGE_DRIVER) {
                    EventTracker.trackEvent("tone_d_x_setpspt_clear_ck");
                }
            }
        }
    }

    /**
     * The three screen variants, with numeric codes from 0 to 2 that getType returns.
     */
    public enum SetPasswordType {
        CARD(0), FULL_PAGE_GUIDE(1), FULL_PAGE_DRIVER(2);
        private int type;

        SetPasswordType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

}
