/*
 * Shows a captcha image and a code input for the phone number kept by PhoneUtils, and checks the
 * entered code through LoginStore.verifyCaptcha. A complete input triggers startVerify, which
 * guards against concurrent requests with mIsVerify and shows a loading dialog. On success it asks
 * the hosting TransformListener to move from state 5 to the state given in the arguments under
 * "key_next_state". On a server error it clears the input, shows the message and loads a new
 * captcha. The four layout sections slide in one after another only on the first view created
 * after the fragment is attached.
 */
package com.didi.one.login.fullpage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.one.login.TransformListener;
import com.didi.one.login.resource.AppResources;
import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.CaptchaVerifyParam;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.view.CaptchaImageView;
import com.didi.one.login.view.CodeInputView;
import com.didi.one.login.view.LoadingDialog;
import com.didi.sdk.util.AppVersionHelper;
import com.didi.sdk.util.ThreadHelper;
import com.didi.sdk.util.ToastHelper;

public class CaptchaFragment4FP extends Fragment {

    public static final String TAG = "CaptchaFragment4FP";

    private Context mContext;

    private TextView mErrorTextView;
    private CaptchaImageView mCaptchaImageView;
    private CodeInputView mCodeInputView;
    private TextView mRefreshTextView;

    /**
     * Read from the arguments in onActivityCreated, which runs after onCreateView. It is used only
     * once verification starts, and that needs user input.
     */
    private int mNextFragmentState;

    /**
     * True while a verification request is running. onComplete sets it, and every exit from
     * startVerify clears it so the user can retry.
     */
    private boolean mIsVerify = false;
    private boolean mIsInAmerican = false;

    /**
     * Set in onAttach and cleared on the first onCreateView, so a view rebuilt from the back stack
     * appears without the slide-in.
     */
    private boolean mShowAnim = false;

    /**
     * Pass a non-null bundle, because onActivityCreated calls getArguments().getInt without a null
     * check.
     */
    public static CaptchaFragment4FP newInstance(Bundle args) {
        CaptchaFragment4FP fragment = new CaptchaFragment4FP();
        fragment.setArguments(args);
        return fragment;
    }

    private void hideError() {
        mErrorTextView.setVisibility(View.INVISIBLE);
    }

    private void showError(String error) {
        mErrorTextView.setVisibility(View.VISIBLE);
        mErrorTextView.setText(error);
    }

    /**
     * The caller must already have set mIsVerify. Each early return resets it, because otherwise
     * later complete inputs would be ignored.
     */
    private void startVerify(String code) {

        if (!AppVersionHelper.isNetworkConnected(mContext)) {
            ToastHelper.showInfo(mContext, AppResources.StringRes.one_login_str_net_work_fail);
            mIsVerify = false;
            return;
        }

        // A detached fragment cannot call getActivity or getString, so the request is dropped
        // before the dialog would be shown.
        if (!isAdded()) {
            mIsVerify = false;
            return;
        }

        // 1 for the US, 86 for China
        int areaCode = mIsInAmerican ? 1 : 86;

        LoadingDialog.show(getActivity(), getString(AppResources.StringRes.one_login_str_captcha_verifying), false);

        // The captcha flag is true only when the next state is 1; every other next state sends
        // false.
        boolean useCaptcha = mNextFragmentState == 1;
        LoginStore.getInstance().verifyCaptcha(
                mContext,
                code,
                PhoneUtils.getSavedPhone(),
                LoginStore.getLat(),
                LoginStore.getLng(),
                useCaptcha,
                PhoneUtils.getCountry().getCountryCode(),
                areaCode,
                CaptchaVerifyParam.TYPE_LOGIN,
                new ResultCallback<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        LoadingDialog.dismiss();

                        mIsVerify = false;
                        // The dialog is dismissed and the flag cleared even when the fragment has
                        // left its activity. Only the UI work below is skipped.
                        if (!isAdded()) return;

                        String LOG_TAG = "CaptchaFragment4FP";

                        Log.d(LOG_TAG, "startVerify onSuccess: " + responseInfo);
                        // An errno of "0" means the code was accepted. Any other value takes the
                        // error branch.
                        int successCode = Integer.parseInt(responseInfo.getErrno());
                        mIsVerify = false;
                        if (successCode == 0) {
                            hideError();

                            if (getActivity() instanceof TransformListener) {
                                ThreadHelper.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCodeInputView.clear();
                                        TransformListener listener = (TransformListener) getActivity();
                                        Bundle bundle = new Bundle();
                                        // For state 1 the user is told a code was sent. For state
                                        // 3 the bundle carries "key_auto_login_by_pw" = true.
                                        // Either way the bundle reaches transform and becomes
                                        // arguments for the next fragment.
                                        if (mNextFragmentState == 1) {
                                            ToastHelper.showInfo(mContext, AppResources.StringRes.one_login_str_send_already);
                                        } else if (mNextFragmentState == 3) {
                                            bundle.putBoolean("key_auto_login_by_pw", true);
                                        }
                                        listener.transform(5, mNextFragmentState, bundle);
                                    }
                                });
                            }
                        } else {
                            // A rejected code clears the input, shows the server's message and
                            // fetches a new captcha, so the user retries against a fresh image.
                            mCodeInputView.clear();
                            showError(responseInfo.getError());
                            mCaptchaImageView.getCaptcha();
                        }
                    }

                    @Override
                    public void onError(Throwable reason) {
                        LoadingDialog.dismiss();

                        String LOG_TAG = "CaptchaFragment4FP";
                        Log.d(LOG_TAG, "startVerify onFail: " + reason);

                        mIsVerify = false;
                        mCodeInputView.clear();
                        ToastHelper.showError(mContext, AppResources.StringRes.one_login_str_net_work_fail);

                    }
                }
        );
    }

    @Override
    public void onAttach(Context context) {
        Log.d(TAG, "onAttach");
        super.onAttach(context);
        // The application context outlives this fragment's activity, so the callbacks that use it
        // for toasts do not hold the activity.
        mContext = context.getApplicationContext();
        mShowAnim = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // getInt returns 0 when the key is absent. getBoolean falls back to false, which gives
        // area code 86.
        mNextFragmentState = bundle.getInt("key_next_state");
        mIsInAmerican = bundle.getBoolean(FullPageLoginActivity.KEY_IN_AMERICAN, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        if (isAdded()) {
            ((FullPageLoginActivity) getActivity()).setBackBtnVisible(true);
        }

        View rootView = inflater.inflate(AppResources.LayoutRes.one_login_layout_f_captcha_full_page, container, false);
        mErrorTextView = (TextView) rootView.findViewById(AppResources.IdRes.tv_error);

        // captcha
        mCaptchaImageView = (CaptchaImageView) rootView.findViewById(AppResources.IdRes.captcha_image);
        // China uses the bare saved phone. Other countries prefix the country code by string
        // concatenation, for example code "1" and phone "2025550123" give "12025550123".
        mCaptchaImageView.setPhone(
                PhoneUtils.getCountry() == ECountryCode.CHINA ?
                        PhoneUtils.getSavedPhone() :
                        PhoneUtils.getCountry().getCountryCode() + PhoneUtils.getSavedPhone()
        );
        mCaptchaImageView.getCaptcha();

        // code
        mCodeInputView = (CodeInputView) rootView.findViewById(AppResources.IdRes.captcha_input);
        mCodeInputView.setFocus(1);
        // onComplete can fire again while a request is in flight. The flag makes the second call a
        // no-op.
        mCodeInputView.setInputCompleteListener(new CodeInputView.CompleteListener() {
            @Override
            public void onComplete(String code) {
                if (!mIsVerify) {
                    mIsVerify = true;
                    startVerify(code);
                }
            }
        });

        mRefreshTextView = (TextView) rootView.findViewById(AppResources.IdRes.tv_captcha_refresh);
        mRefreshTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCaptchaImageView.getCaptcha();
            }
        });

        // show animate
        if (mShowAnim) {
            mShowAnim = false;
            // The sections are hidden first so that those with a delayed start do not show before
            // their animation begins.
            final RelativeLayout rl_section1 = (RelativeLayout) rootView.findViewById(AppResources.IdRes.rl_section1);
            final RelativeLayout rl_section2 = (RelativeLayout) rootView.findViewById(AppResources.IdRes.rl_section2);
            final RelativeLayout rl_section3 = (RelativeLayout) rootView.findViewById(AppResources.IdRes.rl_section3);
            final RelativeLayout rl_section4 = (RelativeLayout) rootView.findViewById(AppResources.IdRes.rl_section4);
            // init invisible
            rl_section1.setVisibility(View.INVISIBLE);
            rl_section2.setVisibility(View.INVISIBLE);
            rl_section3.setVisibility(View.INVISIBLE);
            rl_section4.setVisibility(View.INVISIBLE);

            final Animation in_left = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.one_login_anim_right_slide_in);
            final Animation in_mid = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.one_login_anim_right_slide_in);
            final Animation in_right = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.one_login_anim_right_slide_in);
            final Animation in_very_right = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.one_login_anim_right_slide_in);
            // anim time span
            rl_section1.setVisibility(View.VISIBLE);
            rl_section1.startAnimation(in_left);
            // Staggered starts of 0, 50, 100 and 150 ms make the four sections slide in one after
            // another.
            rl_section2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_section2.setVisibility(View.VISIBLE);
                    rl_section2.startAnimation(in_mid);
                }
            }, 50);
            rl_section3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_section3.setVisibility(View.VISIBLE);
                    rl_section3.startAnimation(in_right);
                }
            }, 100);
            rl_section4.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_section4.setVisibility(View.VISIBLE);
                    rl_section4.startAnimation(in_very_right);
                }
            }, 150);

        }

        return rootView;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restoring saved view state runs after onCreateView, so the focus set there is applied
        // again here.
        mCodeInputView.setFocus(1);
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        super.onDestroyView();
        // The bitmap is released with the view. When the view is rebuilt, onCreateView fetches a
        // new captcha.
        mCaptchaImageView.recycleBitmap();
    }

}
