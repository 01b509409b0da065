/*
 * Drives a screen where the user types an image captcha, then checks it with the login store
 * before moving on. onCreate caches the host activity and whichever of three callback interfaces
 * it implements. onCreateView binds the code input and the captcha image and requests the first
 * image. When input is complete, startVerify sends the code. The isVerify flag is shared by the
 * input listener and every exit path of startVerify, so only one request runs at a time. On
 * success the result and preMainStat together choose what the host is told to do.
 */
package com.didi.one.login.card.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.one.login.AmericanAccount;
import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.TransformListener;
import com.didi.one.login.res.AppResources;
import com.didi.one.login.card.view.CardLoginView;
import com.didi.one.login.card.view.component.CardCaptchaImageView;
import com.didi.one.login.card.view.component.CardCodeInputView;
import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.CaptchaVerifyParam;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.view.LoadingDialog;
import com.didi.sdk.util.AppVersionHelper;
import com.didi.sdk.util.ToastHelper;

public class CardCaptchaFragment extends Fragment {
    public static final String TAG = "CardCaptchaFragment";
    protected Context mApplicationContext;
    protected Activity mActivity;
    protected CardLoginView mLoginView;
    protected TransformListener mFragmentSwitcher;
    protected FinishOrJumpListener mFinishOrJumpListener;
    private CardCodeInputView mCaptchaInput; // 验证码输入框
    private CardCaptchaImageView mCaptchaImageView; // 验证码图片
    /**
     * Set true just before startVerify runs and reset on every early return and in both callbacks,
     * so a second completed input while a request is pending is ignored.
     */
    private boolean isVerify = false;
    /**
     * Read from the arguments in onActivityCreated. A value of 1 sends isSend=true and shows the
     * already-sent toast on success; 3 turns on auto login by password; any other value only
     * switches.
     */
    private int preMainStat;

    public CardCaptchaFragment() {
    }

    /**
     * Each callback field stays null when the activity does not implement that interface, which is
     * why later uses check for null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActivity = this.getActivity();
        this.mApplicationContext = this.mActivity.getApplicationContext();
        if (this.mActivity instanceof TransformListener) {
            this.mFragmentSwitcher = (TransformListener) this.mActivity;
        }
        if (this.mActivity instanceof FinishOrJumpListener) {
            this.mFinishOrJumpListener = (FinishOrJumpListener) this.mActivity;
        }
        if (this.mActivity instanceof CardLoginView) {
            this.mLoginView = (CardLoginView)this.mActivity;
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle data = this.getArguments();
        // getInt yields 0 when the key is absent, a value that matches neither the 1 nor the 3
        // branch.
        this.preMainStat = data.getInt("key_pre_mainstat");
        // This runs after onCreateView in the fragment lifecycle, so mCaptchaInput is already
        // bound here.
        mCaptchaInput.setFocus(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.one_login_layout_f_card_captcha, container, false);

        mCaptchaInput = (CardCodeInputView) view.findViewById(AppResources.IdRes.captcha_input);
        mCaptchaInput.setInputCompleteListener(new CardCodeInputView.InputCompleteListener() {
            @Override
            public void onComplete(String captcha) {
                // Guards against re-entry: the listener may fire again before the previous
                // verification has called back.
                if (!isVerify) {
                    isVerify = true;
                    startVerify(captcha);
                }
            }
        });
        mCaptchaImageView = (CardCaptchaImageView) view.findViewById(AppResources.IdRes.captcha_image);
        // For China the saved phone is used as-is; for any other country it is prefixed with that
        // country's code, so the image request is tied to the full number.
        String phone = PhoneUtils.getCountry() == ECountryCode.CHINA ? PhoneUtils.getSavedPhone() : PhoneUtils.getCountry().getCountryCode() + PhoneUtils.getSavedPhone();
        mCaptchaImageView.setPhone(phone);
        mCaptchaImageView.showRefresh();
        // The same call is repeated after a rejected code so the user retries against a fresh
        // image.
        mCaptchaImageView.getCaptcha();
        return view;
    }

    /**
     * Checks run in order: network, non-empty code, attached activity. Each failed check clears
     * isVerify so the next completed input can try again; only after all three pass is the loading
     * dialog shown and the request sent.
     */
    private void startVerify(String captcha) {
        if (!AppVersionHelper.isNetworkAvailable(mApplicationContext)) {
            ToastHelper.showInfo(mApplicationContext, AppResources.StringRes
                    .one_login_str_net_work_fail);
            isVerify = false;
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            ToastHelper.showError(mApplicationContext, "请输入完整验证码");
            isVerify = false;
            return;
        }
        if (mActivity == null ) {
            isVerify = false;
            return;
        }
        // Sent as 1 when isInAmerican() holds and 86 otherwise, alongside the country's own code
        // from PhoneUtils.
        int countryCode = AmericanAccount.isInAmerican() ? 1 : 86;
        LoadingDialog.show(getActivity(), getString(AppResources
                .StringRes.one_login_str_captcha_verifying), false);
        int verifyType = CaptchaVerifyParam.TYPE_LOGIN;
        boolean isSend = preMainStat == 1;
        LoginStore.getInstance().verifyCaptcha(mActivity, captcha,
                PhoneUtils.getSavedPhone(), LoginStore
                                    .getLat(), LoginStore.getLng(),
                isSend, PhoneUtils.getCountry()
                        .getCountryCode(), countryCode, verifyType, new ResultCallback<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo result) {
                        Log.d(TAG, "startVerify onSuccess: " + result);
                        int errno = Integer.parseInt(result.getErrno());
                        // The input is cleared and the flag reset before branching, so both
                        // outcomes leave the field ready for a new attempt.
                        mCaptchaInput.clear();
                        isVerify = false;
                        if (errno == 0) {
                            if (mLoginView != null) {
                                mLoginView.hidePopErr();
                            }
                            if (preMainStat == 1) {
                                ToastHelper.showInfo(mApplicationContext, AppResources
                                        .StringRes.one_login_str_send_already);
                            } else if (preMainStat == 3
                                        && mLoginView != null) {
                                mLoginView.setAutoLoginByPW(true);
                            }
                            if (mFragmentSwitcher != null) {
                                // Tells the host to switch screens with 5 and the current
                                // preMainStat; skipped if the activity is not a TransformListener.
                                mFragmentSwitcher.transform(5,
                                        preMainStat, null);
                            }
                        } else {
                            if (mLoginView != null) {
                                mLoginView.showPopErr(result.getError());
                            }
                            // A rejected code shows the server's error and loads a new captcha
                            // image.
                            mCaptchaImageView.getCaptcha();
                        }
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable reason) {
                        // Unlike a non-zero errno, a transport failure keeps the current image and
                        // only shows a network toast.
                        Log.d(TAG, "startVerify onFail: " + reason);
                        mCaptchaInput.clear();
                        isVerify = false;
                        LoadingDialog.dismiss();
                        ToastHelper.showError(mApplicationContext, AppResources
                                .StringRes.one_login_str_net_work_fail);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the captcha image's bitmap when the view hierarchy is torn down.
        mCaptchaImageView.recycleBitmap();
    }
}
