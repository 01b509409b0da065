/*
 * Shows an image captcha, lets the user type it, and sends the typed code to LoginStore for
 * verification. Subclasses call initBaseView with their own view ids. onCreate reads the next page
 * state, the verification type and the captcha type from the arguments. When the input view
 * reports a complete code, startVerify runs, and mIsVerify keeps it to one request at a time. On
 * success, a hosting activity that implements TransformListener is asked to move on to the stored
 * next state. On failure, showError is called and the captcha is reloaded, and driver full-page
 * captchas also send tracking events.
 */
package com.didi.one.login.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.didi.one.login.TransformListener;
import com.didi.one.login.resources.AppResources;
import com.didi.one.login.globalization.CountryCodeManager;
import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.CaptchaVerifyParam;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.utils.EventTracker;
import com.didi.one.login.view.CaptchaImageView;
import com.didi.one.login.view.CodeInputView;
import com.didi.one.login.view.LoadingDialog;
import com.didi.sdk.util.AppVersionHelper;
import com.didi.sdk.util.ToastHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 展示图片验证码的公用 fragment
 */
public class CaptchaBaseFragment extends Fragment {

    /**
     * Forwarded to the code page when the next state is 1; stays null if the arguments lack it.
     */
    private CodeBaseFragment.VerificationType mCodeType;
    /**
     * Read from the arguments; getInt gives 0 when the key is absent. The code treats 1 as sending
     * a code and 3 as the password page.
     */
    private int mNextFragmentState; // 控制下级跳转的页面

    protected CaptchaImageView mCaptchaImageView; // 验证码图片

    protected TextView mRefreshTextView; // 刷新

    protected CodeInputView mCodeInputView; // 验证码输入框

    /**
     * Set when a completed code starts a request, and cleared on every exit path of startVerify
     * and its callbacks, so a later code can be verified.
     */
    private boolean mIsVerify = false; // 是否正在校验

    /**
     * onCreate overwrites this with the argument value, which becomes null if the bundle lacks the
     * key; null then acts like CARD, since the code only ever compares against FULL_PAGE_DRIVER.
     */
    private CaptchaType mType = CaptchaType.CARD;

    protected void initBaseView(View view, @IdRes int imgId, @IdRes int inputId, @IdRes int refreshId) {
        mCaptchaImageView = (CaptchaImageView) view.findViewById(imgId);
        // For China the saved phone is used alone; for other countries the country code is put in
        // front of it.
        mCaptchaImageView.setPhone(PhoneUtils.getCountry() == ECountryCode.CHINA ? PhoneUtils
                .getSavedPhone() : PhoneUtils.getCountry().getCountryCode() + PhoneUtils.getSavedPhone());
        // Loads the first captcha as soon as the view is bound.
        mCaptchaImageView.getCaptcha();

        mCodeInputView = (CodeInputView) view.findViewById(inputId);
        mCodeInputView.setInputCompleteListener(new CodeInputView.CompleteListener() {
            @Override
            public void onComplete(String content) {
                // Codes completed while a request is still pending are ignored.
                if (!mIsVerify) {
                    mIsVerify = true;
                    startVerify(content);
                }

            }
        });
        mRefreshTextView = (TextView) view.findViewById(refreshId);
        mRefreshTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCaptchaImageView.getCaptcha();
                if (mType == CaptchaType.FULL_PAGE_DRIVER) {
                    EventTracker.trackEvent("tone_d_x_fullcode_refresh_ck");
                }
            }
        });
    }

    /**
     * Empty hook that subclasses override to clear their error display after a successful check.
     */
    protected void hideError() {
    }

    /**
     * Empty hook that subclasses override to show the server's error text after a failed check.
     */
    protected void showError(String msg) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mNextFragmentState = bundle.getInt("key_next_state");
            mCodeType = (CodeBaseFragment.VerificationType) bundle.getSerializable("key_code_verification_type");
            mType = (CaptchaType) bundle.getSerializable("key_captcha_type");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mCaptchaImageView is dereferenced here, so initBaseView must have run before the view is
        // destroyed.
        mCaptchaImageView.recycleBitmap();
    }

    /**
     * Each constant carries a number, 0 to 2, that getType returns.
     */
    public enum CaptchaType {

        CARD(0), FULL_PAGE_GUIDE(1), FULL_PAGE_DRIVER(2);
        private int type;

        CaptchaType(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }
    }


    private void startVerify(String code) {

        // When the fragment is detached, the flag is cleared so that a later completion can retry.
        if (!isAdded()) {
            // Fragment dont exist
            mIsVerify = false;
            return;
        }
        // Returns before the loading dialog is shown, so nothing needs to be dismissed on this
        // path.
        if (!AppVersionHelper.isNetworkAvailable(getActivity().getApplicationContext())) {
            // Net work is unavailable
            ToastHelper.showInfo(getActivity().getApplicationContext(), AppResources.StringRes.one_login_str_net_work_fail);
            mIsVerify = false;
            return;
        }
        LoadingDialog.show(getActivity(), getString(AppResources.StringRes.one_login_str_captcha_verifying), false);
        // Asks the server to also send a code only when the next page is state 1.
        boolean needSendCode = mNextFragmentState == 1;

        // Only the driver page reports TYPE_DRIVER_LOGIN; CARD and FULL_PAGE_GUIDE both send TYPE_LOGIN.
        int pageType = mType == CaptchaType.FULL_PAGE_DRIVER ? CaptchaVerifyParam.TYPE_DRIVER_LOGIN : CaptchaVerifyParam.TYPE_LOGIN;

        // Sends the saved phone without a prefix, together with the phone's country code and the
        // CountryCodeManager code as separate values.
        LoginStore.getInstance().verifyCaptcha(getActivity()
                .getApplicationContext(), code, PhoneUtils.getSavedPhone(), LoginStore.getLat(), LoginStore
                        .getLng(),
                needSendCode, PhoneUtils.getCountry().getCountryCode(), CountryCodeManager.getInstance()
                        .getCountryCode(), pageType, new ResultCallback<ResponseInfo>() {
                            @Override
                            public void onSuccess(ResponseInfo result) {
                                Log.d("startVerify", "startVerify onSuccess: " + result);
                                // The cleanup runs before the isAdded check, so the dialog, the
                                // input and the flag are reset even if the fragment has been
                                // detached.
                                LoadingDialog.dismiss();
                                mCodeInputView.clear();
                                mIsVerify = false;
                                if (isAdded()) {
                                    int status = Integer.parseInt(result.getErrno());
                                    // An errno of 0 means the captcha was accepted.
                                    if (status == 0) {
                                        // success
                                        hideError();
                                        if (getActivity() instanceof TransformListener) {
                                            TransformListener listener = (TransformListener) getActivity();
                                            Bundle bundle = new Bundle();
                                            // For state 1 the verification type is passed on and a
                                            // "sent" toast is shown. For state 3 the password page
                                            // is told to log in automatically. Any other state
                                            // gets an empty bundle.
                                            if (mNextFragmentState == 1) {
                                                // send captcha
                                                if (mCodeType != null) {
                                                    bundle.putSerializable("key_code_verification_type", mCodeType);
                                                }
                                                ToastHelper.showInfo(getActivity().getApplicationContext(),
                                                        AppResources.StringRes.one_login_str_send_already);
                                            } else if (mNextFragmentState == 3) {
                                                // pwd
                                                bundle.putBoolean("key_auto_login_by_pw", true);
                                            }
                                            // Called with the fixed first argument 5 and the
                                            // stored next state.
                                            listener.transform(5, mNextFragmentState,
                                                    bundle);
                                        }
                                    } else {
                                        // failed
                                        showError(result.getError());
                                        // 刷新验证码
                                        mCaptchaImageView.getCaptcha();
                                    }
                                    // Reports status 1 on success and 2 otherwise. It reports from
                                    // 1 for state 3, 2 for state 1 and -1 for any other state. For
                                    // example, errno 0 with next state 3 sends status 1 and from
                                    // 1.
                                    if (mType == CaptchaType.FULL_PAGE_DRIVER) {
                                        int e_s = 2;
                                        if (status == 0) {
                                            e_s = 1;
                                        }
                                        int from = -1;
                                        if (mNextFragmentState == 3) {
                                            from = 1;
                                        } else if (mNextFragmentState == 1) {
                                            from = 2;
                                        }
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("status", e_s);
                                        params.put("from", from);
                                        EventTracker.trackEvent("tone_d_x_fullcode_callback_ck", params);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // A transport failure gets the same cleanup as success, and the
                                // toast is shown only while the fragment is attached.
                                LoadingDialog.dismiss();
                                Log.d("startVerify", "startVerify onFail: " + throwable);
                                mIsVerify = false;
                                mCodeInputView.clear();
                                if (isAdded()) {
                                    ToastHelper.showError(getActivity().getApplicationContext(),
                                            AppResources.StringRes.one_login_str_net_work_fail);
                                }
                            }
                        });

    }
}
