/*
 * Runs driver login by phone and password. login() checks consent, phone and password, keeps the
 * phone and the password text, and calls the base class's loginByPassword4Driver. loginResult
 * branches on the returned errno: it finishes (after an optional further-auth step), requests an
 * SMS code, opens forgot-password, or moves to another page through TransformListener.transform.
 * The optional DriverLoginParam read in onCreate decides whether the law row and register link
 * appear and which URLs LinkClickListener sends. onViewCreated replays a password login when the
 * arguments ask for auto-login.
 */
package com.didi.one.login.fullpagedriver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.one.login.CoreController;
import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.TransformListener;
import com.didi.one.login.res.AppResources;
import com.didi.one.login.base.CodeBaseFragment;
import com.didi.one.login.base.PasswordLoginBaseFragment;
import com.didi.one.login.globalization.CountryCodeManager;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.param.DriverLoginParam;
import com.didi.one.login.phone.LoginConfig;
import com.didi.one.login.phone.PhoneNumberValidator;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.store.FurtherAuthCallback;
import com.didi.one.login.store.FurtherAuthListener;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.utils.EventTracker;
import com.didi.one.login.view.LoadingDialog;
import com.didi.one.login.web.Session;
import com.didi.one.login.web.SessionListener;
import com.didi.one.login.web.SessionListenerHolder;
import com.didi.sdk.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class PasswordLoginFragment4Driver extends PasswordLoginBaseFragment {

    private static final String TAG = "PwdLoginFrag4Driver";

    private View mLine1;
    private View mLine2;
    private LinearLayout mLawLinearLayout;
    private CheckBox mLawCheckbox;
    private TextView mLawLinkTv;
    private TextView mRegisterTv;
    /**
     * Read from key_driver_login_param and possibly null. When it is null, the law row and
     * register link stay hidden and link clicks do nothing.
     */
    private DriverLoginParam mParam;

    @Override
    protected void clearPasswordError() {
        super.clearPasswordError();
    }

    @Override
    protected void clearPhoneError() {
        super.clearPhoneError();
    }

    @Override
    protected void forgetPwd() {
        // Runs only when the host activity handles transforms; the click event is tracked inside
        // this guard, so it isn't counted otherwise.
        if (isAdded() && getActivity() instanceof TransformListener){
            TransformListener listener = (TransformListener) getActivity();
            // Only trimmed, so a formatted number keeps its inner spaces in key_special_phone.
            // IdentityAuthFragment4Driver shows it as is and removes the spaces when it verifies.
            String phone = mPhoneText.getText().toString().trim();
            Bundle data = new Bundle();
            if (!TextUtils.isEmpty(phone)) {
                data.putString("key_special_phone", phone);
            }
            // loginResult also reaches this on -418.
            listener.transform(3, 6, data);
            EventTracker.trackEvent("tone_d_x_fulllogin_foget_ck");
        }
    }

    @Override
    protected void inputPasswordComplete(boolean complete) {
        super.inputPasswordComplete(complete);
    }

    @Override
    protected void inputPhoneComplete(boolean complete) {
        super.inputPhoneComplete(complete);
    }

    /**
     * Returns true when every rule passes; otherwise shows one toast for the first failure and
     * returns false. The order is law consent, empty phone, phone format (valid and exactly 11
     * characters after removing spaces), empty password, then LoginConfig.isValidPassword. The
     * format and password-rule failures share the phone_password_error message.
     */
    private boolean checkInvalid() {
        // The row is visible only when mParam carried a non-empty law text, so mParam is non-null
        // whenever getLawStr runs here.
        if (mLawLinearLayout.getVisibility() == View.VISIBLE){
            if (!mLawCheckbox.isChecked()){
                ToastHelper.showError(mContext, "请您同意" + mParam.getLawStr());
                return false;
            }
        }
        String phone = mPhoneText.getText().toString().trim().replaceAll(" ", "");
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showError(mContext, AppResources.StringRes.one_login_str_phone_empty);
            return false;
        }
        if (!PhoneNumberValidator.isValidPhone(phone) || phone.length() != 11){
            ToastHelper.showError(mContext, AppResources.StringRes.one_login_str_phone_password_error);
            return false;
        }
        // Not trimmed, so leading or trailing spaces count as part of the password.
        String password = mPasswordText.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastHelper.showError(mContext, AppResources.StringRes.one_login_str_password_empty);
            return false;
        }
        if (!LoginConfig.isValidPassword(password)) {
            ToastHelper.showError(mContext, AppResources.StringRes.one_login_str_phone_password_error);
            return false;
        }
        return true;
    }

    @Override
    protected void login() {
        // A detached fragment skips the checks, saves and request entirely.
        if (!isAdded()) {
            return;
        }
        if (checkInvalid()) {
            // 保存手机号
            PhoneUtils.setSavedPhone(PhoneUtils.removeSpaces(mPhoneText.getText()
                    .toString()));
            // The raw password text is kept through LoginConfig.setPhone, and onViewCreated reads
            // it back with LoginConfig.getPhone for auto-login.
            LoginConfig.setPhone(mPasswordText.getText().toString());
            loginByPassword4Driver();
        }
    }

    @Override
    protected void loginResult(ResponseInfo info) {
        super.loginResult(info);
        // A missing errno becomes -101, which falls to the default branch.
        int errno = info.getErrno() == null ? -101 : Integer.valueOf(info.getErrno());

        // Tracked for every reply. Only errno 0 logs status 1; for example, -418 logs status 0
        // with reason -418.
        Map<String, Object> params = new HashMap<>();
        params.put("status", errno == 0 ? 1 : 0);
        params.put("reason", errno);
        EventTracker.trackEvent("tone_d_x_fulllogin_login_ck", params);

        switch (errno) {
            case 0:
                // When a further-auth listener is registered, it receives the token and decides
                // the outcome. Success is reported and onFinishOrJump called only from its
                // onSuccess.
                final FurtherAuthListener furtherAuthListener = LoginStore.getInstance().getFurtherAuthListener();
                if (furtherAuthListener != null) {
                    furtherAuthListener.onFurtherAuth(LoginStore.getToken(), new FurtherAuthCallback() {
                        @Override
                        public void onSuccess() {
                            loginStopWithUI();

                            ToastHelper.showSuccess(mContext, AppResources.StringRes.one_login_str_login_success);
                            // 执行补登录逻辑成功后，执行finishOrJump
                            if (isAdded() && getActivity() instanceof FinishOrJumpListener) {
                                ((FinishOrJumpListener) getActivity()).onFinishOrJump();
                            }
                        }

                        @Override
                        public void onFailure(int errno, String msg) {
                            loginStopWithUI();
                            // 执行补登录逻辑失败，清除登录态
                            LoginStore.getInstance().clearTokens();
                            LoginStore.getInstance().clearAccountIds();

                            // Falls back to the local login-fail text when the callback gives no
                            // message.
                            if (!TextUtils.isEmpty(msg)) {
                                ToastHelper.showError(mContext, msg);
                            } else {
                                ToastHelper.showError(mContext, AppResources.StringRes.one_login_str_login_fail);
                            }
                        }
                    });
                } else {
                    // Without a further-auth listener the login completes at once.
                    loginStopWithUI();

                    ToastHelper.showSuccess(mContext, AppResources.StringRes.one_login_str_login_success);

                    // FinishOrJumpListener is optional; an activity without it stays on this page
                    // after the success toast.
                    if (isAdded() && getActivity() instanceof FinishOrJumpListener) {
                        ((FinishOrJumpListener) getActivity()).onFinishOrJump();
                    }
                }
                break;
            case -425:
                // Same SMS flow as the identity page, except the bundle carries
                // VERIFY_PASSWORD_FOR_DRIVER and transform gets 3 as its first argument.
                // loginStopWithUI runs in both callbacks, so the loading dialog stays up until the
                // code request ends.
                CoreController.fetchSmsCode(mContext, PhoneUtils.getCountry().getCountryCode(), CountryCodeManager.getInstance().getCountryCode(), false, new CoreController.SmsCodeCallback() {
                    @Override
                    public void onSuccess(ResponseInfo info) {
                        loginStopWithUI();
                        // Parsed from the SMS reply and shadowing the login errno; a null value
                        // becomes -101 and takes the default branch.
                        int errno = info.getErrno() == null ? -101 : Integer.valueOf(info.getErrno());
                        // 判断当前fragment是否还在activity中存活
                        if (isAdded() && getActivity() instanceof TransformListener) {
                            TransformListener listener = (TransformListener) getActivity();
                            Bundle data;
                            switch (errno) {
                                case 0:
                                    ToastHelper.showSuccess(mContext, AppResources.StringRes.one_login_str_send_already);
                                    data = new Bundle();
                                    data.putSerializable("key_code_verification_type", CodeBaseFragment.VerificationType.VERIFY_PASSWORD_FOR_DRIVER);
                                    listener.transform(3, 1, data);
                                    break;
                                case 1002:
                                    data = new Bundle();
                                    // When the server sent no tip, the local voice-check string
                                    // fills it, so key_voice_tip always holds text.
                                    data.putBoolean("key_show_voice", true);
                                    if (TextUtils.isEmpty(info.getError())){
                                        String voiceTip = getString(AppResources.StringRes.one_login_str_didi_voice_check);
                                        info.setError(voiceTip);
                                    }
                                    data.putString("key_voice_tip", info.getError());
                                    data.putSerializable("key_code_verification_type", CodeBaseFragment.VerificationType.VERIFY_PASSWORD_FOR_DRIVER);
                                    listener.transform(3, 1, data);
                                    break;
                                // The only branch here calling transform(3, 5, ...), with
                                // key_next_state 1.
                                case 1003:
                                    data = new Bundle();
                                    data.putInt("key_next_state", 1);
                                    data.putSerializable("key_code_verification_type", CodeBaseFragment.VerificationType.VERIFY_PASSWORD_FOR_DRIVER);
                                    listener.transform(3, 5, data);
                                    break;
                                // Moves on like case 0, but shows the server's message instead of
                                // the sent toast.
                                case -321:
                                    data = new Bundle();
                                    data.putSerializable("key_code_verification_type", CodeBaseFragment.VerificationType.VERIFY_PASSWORD_FOR_DRIVER);
                                    listener.transform(3, 1, data);
                                    if (!TextUtils.isEmpty(info.getError())) {
                                        ToastHelper.showInfo(mContext, info.getError());
                                    }
                                    break;
                                default:
                                    // 其他失败情况都算作本次验证码获取失败(包括未验证成功)
                                    data = new Bundle();
                                    data.putSerializable("key_code_verification_type", CodeBaseFragment.VerificationType.VERIFY_PASSWORD_FOR_DRIVER);
                                    listener.transform(3, 1, data);
                                    if (!TextUtils.isEmpty(info.getError())) {
                                        ToastHelper.showInfo(mContext, info.getError());
                                    }
                                    break;
                            }

                        }
                    }

                    @Override
                    public void onFail() {
                        loginStopWithUI();
                    }
                });
                break;
            case -418:
                // Shows the server error, then goes straight on to the forgot-password flow
                // carrying the typed phone.
                loginStopWithUI();
                ToastHelper.showError(mContext, info.getError());
                forgetPwd();
                break;
            case 1003:
                loginStopWithUI();
                // There is no isAdded check here. After detach getActivity() is null and null
                // fails instanceof, so nothing happens.
                if (getActivity() instanceof TransformListener) {
                    TransformListener listener = (TransformListener) getActivity();
                    Bundle data = new Bundle();
                    // State 3 here, against 1 in the SMS reply's 1003 branch.
                    data.putInt("key_next_state", 3);
                    listener.transform(3, 5, data);
                }
                break;
            default:
                loginStopWithUI();
                ToastHelper.showError(mContext, info.getError());
                break;
        }
    }

    @Override
    protected void loginStartWithUI() {
        super.loginStartWithUI();
        LoadingDialog.show(getActivity(), getString(AppResources.StringRes.one_login_str_logining), false);
    }

    @Override
    protected void loginStopWithUI() {
        super.loginStopWithUI();

        LoadingDialog.dismiss();
    }

    @Override
    protected void showPasswordError() {
        super.showPasswordError();
    }

    @Override
    protected void showPhoneError() {
        super.showPhoneError();
    }

    @Override
    public void onAttach(Context context) {
        Log.d(TAG, "onAttach");
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // The param may be absent. onCreate runs before onCreateView, so mParam is settled before
        // the law and register views are set up.
        Bundle bundle = getArguments();
        if (bundle != null){
            mParam = (DriverLoginParam)bundle.getSerializable("key_driver_login_param");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View view = inflater.inflate(AppResources.LayoutRes.one_login_layout_f_pwd_login_full_page_driver, container, false);

        // Ids of the phone field, password field, forget link, login button and password-mode
        // button for the base setup. mPwdModeBtn, mPhoneText and mPasswordText are used right
        // after this call.
        initBaseView(view,
                AppResources.IdRes.actv_phone_number,
                AppResources.IdRes.login_phone_password,
                AppResources.IdRes.tv_forget,
                AppResources.IdRes.tv_login,
                AppResources.IdRes.iv_pwd_mode);

        // 密码框获得焦点时才显示
        mPwdModeBtn.setVisibility(View.GONE);

        mLine1 = view.findViewById(AppResources.IdRes.line1);
        mLine2 = view.findViewById(AppResources.IdRes.line2);

        // One listener instance for both fields, told apart by view id.
        PasswordFocusListener listener = new PasswordFocusListener();
        mPhoneText.setOnFocusChangeListener(listener);
        mPasswordText.setOnFocusChangeListener(listener);

        mLawLinearLayout = (LinearLayout) view.findViewById(AppResources.IdRes.ll_law);
        mLawCheckbox = (CheckBox) view.findViewById(AppResources.IdRes.cb_law);
        mLawLinkTv = (TextView) view.findViewById(AppResources.IdRes.tv_law);
        // Set even when the row ends up hidden; onClick returns early when mParam or the URL is
        // missing.
        mLawLinkTv.setOnClickListener(new LinkClickListener());
        // The law row, and with it the consent check in checkInvalid, appears only when a
        // non-empty law text was passed.
        if (mParam != null && !TextUtils.isEmpty(mParam.getLawStr())){
            mLawLinkTv.setText(mParam.getLawStr());
            mLawLinearLayout.setVisibility(View.VISIBLE);
        }else {
            mLawLinearLayout.setVisibility(View.GONE);
        }

        mRegisterTv = (TextView) view.findViewById(AppResources.IdRes.tv_register);
        mRegisterTv.setOnClickListener(new LinkClickListener());
        // The register link shows only when a non-empty register text was passed.
        if (mParam != null && !TextUtils.isEmpty(mParam.getRegisterStr())){
            mRegisterTv.setText(mParam.getRegisterStr());
            mRegisterTv.setVisibility(View.VISIBLE);
        }else {
            mRegisterTv.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        // 格式化显示上一次登录的手机号
        mPhoneText.setText(PhoneUtils.formatPhone(PhoneUtils.getSavedPhone()));

        // Posted so the cursor lands at the end of the text set just above.
        mPhoneText.post(new Runnable() {
            @Override
            public void run() {
                mPhoneText.setSelection(mPhoneText.length());
            }
        });

        // The flag is removed once read, so a recreated fragment with the same arguments does not
        // log in a second time.
        Bundle bundle = getArguments();
        boolean isAutoLogin = false;
        if (bundle != null) {
            isAutoLogin = bundle.getBoolean("key_auto_login_by_pw", false);
            if (isAutoLogin) {
                bundle.remove("key_auto_login_by_pw");
            }
        }
        // This path calls loginByPassword4Driver directly, skipping checkInvalid, the consent
        // check and the saves done in login().
        if (isAutoLogin) {
            // The recreated field is still empty here: the retry uses the password that login() kept.
            mPasswordText.setText(LoginConfig.getPhone());
            loginByPassword4Driver();
        }
    }

    /**
     * Recolours the focused field's underline. For the password field it also shows mPwdModeBtn
     * only while that field has focus.
     */
    private class PasswordFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (view.getId() == AppResources.IdRes.actv_phone_number) {
                if (hasFocus) {
                    mLine1.setBackgroundResource(AppResources.ColorRes.one_login_color_text_cursor);
                } else {
                    mLine1.setBackgroundResource(AppResources.ColorRes.one_login_color_light_s_gray);
                }
            } else if (view.getId() == AppResources.IdRes.login_phone_password) {
                if (hasFocus) {
                    mLine2.setBackgroundResource(AppResources.ColorRes.one_login_color_text_cursor);
                    mPwdModeBtn.setVisibility(View.VISIBLE);
                } else {
                    mLine2.setBackgroundResource(AppResources.ColorRes.one_login_color_light_s_gray);
                    mPwdModeBtn.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Shared by the law and register links. It builds a Session holding the activity and the
     * matching URL as its token, then hands it to the global SessionListener. Nothing is sent when
     * mParam is null, the fragment is detached or the chosen URL is empty.
     */
    private class LinkClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mParam == null){
                return;
            }
            if (!isAdded()){
                return;
            }
            Session session = new Session();
            session.setActivity(getActivity());
            if (v.getId() == AppResources.IdRes.tv_law){
                if (TextUtils.isEmpty(mParam.getLawUrl())){
                    return;
                }
                session.setToken(mParam.getLawUrl());
            }else if (v.getId() == AppResources.IdRes.tv_register){
                if (TextUtils.isEmpty(mParam.getRegisterUrl())){
                    return;
                }
                session.setToken(mParam.getRegisterUrl());
            }
            // With no listener registered, the click has no effect.
            SessionListener listener = SessionListenerHolder.getListener();
            if (listener != null) {
                listener.onSessionChanged(session);
            }
        }
    }
}
