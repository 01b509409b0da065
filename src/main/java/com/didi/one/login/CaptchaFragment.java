/*
 * Shows a captcha image for the saved phone number, checks the code the user types against the
 * server, then hands control back to the hosting LoginActivity. onCreateView wires the code input
 * so that a completed entry calls startVerify, and it loads the first captcha image.
 * onActivityCreated reads the previous main and secondary states from the fragment arguments. On
 * success those states are passed to the activity's transform; on a server error a fresh captcha
 * is fetched and the error is shown.
 */
package com.didi.one.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.CaptchaVerifyParam;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.resources.AppResources;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.view.CaptchaImageView;
import com.didi.one.login.view.CodeInputView;
import com.didi.one.login.view.LoadingDialog;
import com.didi.sdk.util.AppVersionHelper;
import com.didi.sdk.util.ToastHelper;

public class CaptchaFragment extends Fragment {

    private static final String TAG = "CaptchaFragment";
    private Context mContext;
    /**
     * States the screen returns to once the captcha passes; preMainStat values 1 and 3 also
     * trigger extra steps on success.
     */
    private int preMainStat, preScdStat;
    private CodeInputView mCaptchaInput;
    private CaptchaImageView captchaImageView;
    /**
     * Set when a verification starts and cleared on every exit path, so repeated completion events
     * cannot send overlapping requests.
     */
    private boolean isVerify = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments Bundle; a missing key reads as 0.
        preMainStat = args.getInt("key_pre_mainstat");
        preScdStat = args.getInt("key_pre_scdstat");
        mCaptchaInput.setFocus(1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.LayoutRes.one_login_layout_f_captcha, container,
                false);
        mCaptchaInput = (CodeInputView) v.findViewById(AppResources.IdRes.captcha_input);
        mCaptchaInput.setInputCompleteListener(new CodeInputView.CompleteListener() {
            @Override
            public void onComplete(String code) {
                if (!isVerify) {
                    isVerify = true;
                    startVerify(code);
                }
            }
        });
        captchaImageView = (CaptchaImageView) v.findViewById(AppResources.IdRes.captcha_image);
        // For China the bare saved number is used; otherwise the country code string is prepended,
        // for example code "1" and number "5551234" give "15551234".
        String localPhone = PhoneUtils.getCountry() == ECountryCode.CHINA ? PhoneUtils.getSavedPhone() : PhoneUtils.getCountry().getCountryCode() + PhoneUtils.getSavedPhone();
        captchaImageView.setPhone(localPhone);
        captchaImageView.showRefresh();
        // The refresh control is shown before the first captcha request, so the user can ask for a
        // new image.
        captchaImageView.getCaptcha();
        return v;
    }

    /**
     * Each early return clears isVerify so the user can retry by completing the input again.
     */
    private void startVerify(String captcha) {
        if (!AppVersionHelper.isNetworkAvailable(mContext)) {
            ToastHelper.showInfo(mContext, AppResources.StringRes.one_login_str_net_work_fail);
            isVerify = false;
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            ToastHelper.showError(mContext, AppResources.StringRes.one_login_str_code_complete);
            isVerify = false;
            return;
        }
        // getActivity() is null once the fragment is detached; the cast assumes the host is a
        // LoginActivity.
        final LoginActivity activity = (LoginActivity) getActivity();
        if (activity == null) {
            isVerify = false;
            return;
        }
        // Calling code: 1 in America, 86 otherwise
        int areaCode = activity.isInAmerican() ? 1 : 86;
        LoadingDialog.show(activity, getString(AppResources.StringRes.one_login_str_captcha_verifying), false);
        // preMainStat == 1 is sent as a boolean flag, and CaptchaVerifyParam.TYPE_LOGIN marks this
        // as a login check.
        LoginStore.getInstance().verifyCaptcha(mContext, captcha, PhoneUtils.getSavedPhone(),
                LoginStore.getLat(), LoginStore.getLng(), preMainStat == 1,
                PhoneUtils.getCountry().getCountryCode(), areaCode,
                CaptchaVerifyParam.TYPE_LOGIN, new ResultCallback<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        Log.d(TAG, "startVerify onSuccess: " + responseInfo);
                        // An errno of 0 means the captcha was accepted; any other value takes the
                        // error branch.
                        int errno = Integer.parseInt(responseInfo.getErrno());
                        // The input is cleared on both success and failure, so the next attempt
                        // starts from an empty field.
                        mCaptchaInput.clear();
                        isVerify = false;
                        if (errno == 0) {
                            activity.hidePopErr();
                            // Main state 1 shows a notice that a code was already sent; state 3
                            // turns on automatic password login before transforming.
                            if (preMainStat == 1) {
                                ToastHelper.showInfo(activity, AppResources.StringRes.one_login_str_send_already);
                            } else if (preMainStat == 3) {
                                activity.setAutoLoginByPW(true);
                            }
                            activity.transform(preMainStat, preScdStat);
                        } else {
                            activity.showPopErr(responseInfo.getError());
                            // A rejected code is single-use from the user's view, so a new image
                            // is requested.
                            captchaImageView.getCaptcha();
                        }
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.d(TAG, "startVerify onFail: " + error);
                        mCaptchaInput.clear();
                        isVerify = false;
                        LoadingDialog.dismiss();
                        ToastHelper.showError(activity, AppResources.StringRes.one_login_str_net_work_fail);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the captcha bitmap when the view goes away; a new view loads a fresh image in
        // onCreateView.
        captchaImageView.recycleBitmap();
    }
}
