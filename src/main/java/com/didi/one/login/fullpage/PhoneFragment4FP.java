/*
 * Shows the full-page login screen where the user enters a phone number, checks the number as it
 * is typed, and starts the login flow when Next is pressed. The fragment arguments give the
 * location, the region flag and the login mode, and attaching sets the country used for
 * formatting. Pressing Next saves the number, swaps the button for a loading animation and asks
 * LoginStore how to log in. Depending on the reply and the mode, it either asks the host activity
 * to switch pages or requests an SMS code through CoreController. Every failure path brings the
 * Next button back, and success paths hand control to the host's TransformListener.
 */
package com.didi.one.login.fullpage;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.didi.one.login.CoreController;
import com.didi.one.login.TransformListener;
import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.phone.PhoneNumberValidator;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.phone.format.PhoneFormatTextWatcher;
import com.didi.one.login.res.R;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.view.PhoneAutoCompleteTextView;
import com.didi.sdk.util.AppVersionHelper;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;

public class PhoneFragment4FP extends Fragment {
    public static final String TAG = "PhoneFragment4FP";

    private Context applicationContext;

    private PhoneAutoCompleteTextView mPhoneEditTxt;
    private TextView mNextTextView;
    private TextView mErrorTextView;
    private View mLoadingView;
    private AnimationDrawable mLoadingAnimation;
    private ScrollView mScrollView;

    private String mLat;
    private String mLng;
    /**
     * Decides the country id sent with both server requests: 1 when true, otherwise 86.
     */
    private boolean mIsInAmerican = false;

    private int mLoginWay = FullPageLoginActivity.LOGIN_MULTI;

    /**
     * One formatter instance is kept across view recreations, and onAttach sets its country before
     * the view adds it to the input field.
     */
    private PhoneFormatTextWatcher mPhoneFormattingTextWatcher = new PhoneFormatTextWatcher();

    /**
     * Set on every attach and cleared by the first onCreateView after it, so the staggered
     * entrance animation plays once per attach; a view rebuilt later, for example on return from
     * the back stack, skips the animation and shows the keyboard at once.
     */
    private boolean mShowAnim = false;

    /**
     * The bundle should carry the key_lat, key_lng, key_in_american and key_login_way entries read
     * in onActivityCreated.
     */
    public static PhoneFragment4FP newInstance(Bundle bundle) {
        PhoneFragment4FP fragment = new PhoneFragment4FP();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // getArguments() is dereferenced without a check, so the fragment must be built through
        // newInstance (or have arguments set) before it reaches this point.
        Bundle args = getArguments();
        // key_login_way defaults to LOGIN_MULTI, the same value as the field, so a missing key and an
        // untouched field behave alike.
        mLat = args.getString("key_lat");
        mLng = args.getString("key_lng");
        mIsInAmerican = args.getBoolean("key_in_american", false);
        mLoginWay = args.getInt("key_login_way", FullPageLoginActivity.LOGIN_MULTI);
    }

    @Override
    public void onAttach(Context context) {
        Log.i(TAG, "onAttach");
        super.onAttach(context);
        applicationContext = context.getApplicationContext();
        // Only CHINA and UAS are passed to the formatter; for any other country it keeps whatever
        // country it had before.
        if (PhoneUtils.getCountry() == ECountryCode.CHINA) {
            mPhoneFormattingTextWatcher.setCountryCode(ECountryCode.CHINA);
        } else if (PhoneUtils.getCountry() == ECountryCode.UAS) {
            mPhoneFormattingTextWatcher.setCountryCode(ECountryCode.UAS);
        }
        mShowAnim = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");
        // The host is cast to FullPageLoginActivity, so this fragment may only be shown inside
        // that activity.
        if (isAdded()) {
            FullPageLoginActivity activity = (FullPageLoginActivity) getActivity();
            activity.setBackBtnVisible(false);
        }
        View parent = inflater.inflate(R.layout.one_login_layout_f_phone, container, false);
        mScrollView = parent.findViewById(R.id.scroll_view);
        mPhoneEditTxt = parent.findViewById(R.id.actv_phone_number);
        // The formatter is added before PhoneNumberWatcher, so the validation code in
        // PhoneNumberWatcher reads text that may contain the formatter's spaces, which is why it
        // strips them.
        mPhoneEditTxt.addTextChangedListener(mPhoneFormattingTextWatcher);
        mPhoneEditTxt.addTextChangedListener(new PhoneNumberWatcher());
        mPhoneEditTxt.requestFocus();
        // Posted so it runs on a later pass of the main thread, after the view is set up; the
        // cursor is then placed after any text already in the field.
        mPhoneEditTxt.post(new Runnable() {
            @Override
            public void run() {
                String curDeviceName = Build.MODEL;
                String brand = Build.MANUFACTURER;
                Log.d(TAG, curDeviceName);
                Log.d(TAG, brand);
                // For one specific device model and manufacturer the input text is set to 26sp;
                // every other device keeps the size from the layout.
                if (curDeviceName.equals("SM-G9280") && brand.equals("samsung")) {
                    mPhoneEditTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
                }
                mPhoneEditTxt.setSelection(mPhoneEditTxt.length());
            }
        });

        mNextTextView = parent.findViewById(R.id.tv_next);
        mNextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces added by the formatter are removed, so a shown value such as "138 0000
                // 0000" is saved and sent as "13800000000".
                String phone = PhoneUtils.removeSpaces(mPhoneEditTxt.getText().toString().trim());

                // save phone
                PhoneUtils.setSavedPhone(phone);

                // show progress bar
                showProgress();

                // go to next
                goToNext(phone);
            }
        });
        mErrorTextView = parent.findViewById(R.id.tv_error);
        mLoadingView = parent.findViewById(R.id.dot_loading);
        mLoadingView.setVisibility(View.GONE);
        mLoadingAnimation = (AnimationDrawable) mLoadingView.getBackground();
        // The four sections start invisible and each slides in after its own delay (10, 100, 300
        // and 500 ms), so they appear one after another.
        if (mShowAnim) {
            mShowAnim = false;
            final RelativeLayout rlSection1 = (RelativeLayout) parent.findViewById(R.id
                    .rl_section1);
            final RelativeLayout rlSection2 = (RelativeLayout) parent.findViewById(R.id
                    .rl_section2);
            final RelativeLayout rlSection3 = (RelativeLayout) parent.findViewById(R.id
                    .rl_section3);
            final RelativeLayout rlSection4 = (RelativeLayout) parent.findViewById(R.id
                    .rl_section4);

            rlSection1.setVisibility(View.INVISIBLE);
            rlSection2.setVisibility(View.INVISIBLE);
            rlSection3.setVisibility(View.INVISIBLE);
            rlSection4.setVisibility(View.INVISIBLE);

            final Animation anim1 = AnimationUtils.loadAnimation(getContext(), R.anim
                    .one_login_anim_right_slide_in);
            final Animation anim2 = AnimationUtils.loadAnimation(getContext(), R.anim
                    .one_login_anim_right_slide_in);
            final Animation anim3 = AnimationUtils.loadAnimation(getContext(), R.anim
                    .one_login_anim_right_slide_in);
            final Animation anim4 = AnimationUtils.loadAnimation(getContext(), R.anim
                    .one_login_anim_right_slide_in);
            rlSection1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rlSection1.setVisibility(View.VISIBLE);
                    rlSection1.startAnimation(anim1);
                }
            }, 10);

            rlSection2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rlSection2.setVisibility(View.VISIBLE);
                    rlSection2.startAnimation(anim2);
                }
            }, 100);

            rlSection3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rlSection3.startAnimation(anim3);
                }
            }, 300);
            rlSection4.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rlSection4.setVisibility(View.VISIBLE);
                    rlSection4.startAnimation(anim4);
                }
            }, 500);
            // Only the last animation has a listener, so the keyboard and the scroll to the bottom
            // wait until the whole entrance sequence ends.
            anim4.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rlSection3.setVisibility(View.VISIBLE);
                    // The animation can end after the fragment has been detached; the isAdded
                    // check keeps getActivity() from being used when it may be null.
                    if (isAdded()) {
                        PhoneNumberValidator.showSoftInput(getActivity(), mPhoneEditTxt);
                        // The 200 ms delay lets the keyboard start opening before the scroll view
                        // jumps to its bottom, keeping the input and Next button in view.
                        mScrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }, 200);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else if (isAdded()) {
            PhoneNumberValidator.showSoftInput(getActivity(), mPhoneEditTxt);
        }
        return parent;
    }

    /**
     * Called right after showProgress, so every early return and error branch must call
     * showNextBtn, or the screen would be left with only the loading animation.
     */
    private void goToNext(String phone) {
        OmegaSDK.trackEvent("tone_p_x_wlogin_pnext_ck");
        if (getActivity() == null) {
            showNextBtn();
            return;
        }

        // Without a network connection the request is not sent; the button comes back and a
        // network failure message is shown instead.
        if (!AppVersionHelper.isNetworkConnected(getContext())) {
            showNextBtn();
            ToastHelper.showInfo(applicationContext, R.string.one_login_str_net_work_fail);
            return;
        }
        int countryId = 86;
        if (mIsInAmerican) {
            countryId = 1;
        }
        LoginStore.getInstance().fetchWay(getActivity(), phone, mLat, mLng, 0, PhoneUtils.getCountry()
                .getCountryCode(), countryId, new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                Log.d(TAG, "fetchWay onSuccess: " + responseInfo);
                // As in fetchCode, a missing errno becomes -101 and takes the default branch.
                switch (responseInfo.getErrno() == null ? -101 : Integer.valueOf(responseInfo.getErrno())) {
                    case 0:
                        // In LOGIN_MULTI mode a gkflag of "1" sends the user straight to the SMS
                        // code request; any other value asks the host to switch to page 3 without
                        // requesting a code.
                        if (mLoginWay == FullPageLoginActivity.LOGIN_MULTI) {
                            if (responseInfo.getGkflag().equals("1")) {
                                fetchCode();
                                return;
                            }
                            if (getActivity() != null && getActivity() instanceof
                                    TransformListener) {
                                ((TransformListener) getActivity()).transform(2, 3, null);
                            }
                            return;
                        }

                        // LOGIN_CODE always requests an SMS code after a successful lookup,
                        // without looking at gkflag.
                        if (mLoginWay == FullPageLoginActivity.LOGIN_CODE) {
                            fetchCode();
                            return;
                        }

                        if (mLoginWay == FullPageLoginActivity.LOGIN_PASSWORD) {
                        }
                        break;

                    default:
                        ToastHelper.showError(applicationContext, responseInfo.getError());
                        showNextBtn();
                        break;

                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "fetchWay onFail: " + e);
                showNextBtn();
                ToastHelper.showError(applicationContext, R.string.one_login_str_net_work_fail);
            }
        });
    }

    /**
     * Requests an SMS code and turns the result into a page switch through the host's
     * TransformListener; it returns silently if the fragment has no activity.
     */
    private void fetchCode() {
        if (getActivity() == null) {
            return;
        }
        int countryId = 86;
        if (mIsInAmerican) {
            countryId = 1;
        }
        CoreController.fetchSmsCode(getActivity(), PhoneUtils.getCountry().getCountryCode(),
                countryId, true, new CoreController.SmsCodeCallback() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        // A missing errno becomes -101, which no case matches, so it takes the
                        // default branch.
                        int errno = responseInfo.getErrno() == null ? -101 : Integer
                                .valueOf(responseInfo.getErrno());

                        // Without a TransformListener host no page can be shown, so the button is
                        // restored and the result is dropped.
                        if (getActivity() == null || !(getActivity() instanceof TransformListener)) {
                            showNextBtn();
                            return;
                        }
                        TransformListener listener = (TransformListener) getActivity();
                        Bundle bundle;
                        switch (errno) {
                            case 0:
                                // Success paths call hideProgress rather than showNextBtn: the
                                // loading animation stops but Next stays hidden, since the host
                                // moves on to another page.
                                hideProgress();
                                listener.transform(2, 1, null);
                                break;
                            // 1002 still opens page 1 but with key_show_voice set; when the server
                            // sends no text, a string resource supplies the tip passed as
                            // key_voice_tip.
                            case 1002:
                                hideProgress();
                                if (TextUtils.isEmpty(responseInfo.getError())) {
                                    responseInfo.setError(getString(R.string
                                            .one_login_str_didi_voice_check));
                                }
                                bundle = new Bundle();
                                bundle.putBoolean("key_show_voice", true);
                                bundle.putString("key_voice_tip",
                                        responseInfo.getError());
                                listener.transform(2, 1, bundle);
                                break;
                            // 1003 opens page 5 and passes key_next_state 1 in the bundle.
                            case 1003:
                                hideProgress();
                                bundle = new Bundle();
                                bundle.putInt("key_next_state", 1);
                                listener.transform(2, 5, bundle);
                                break;
                            // -321 opens page 1 with no bundle, and shows the server's message as
                            // a toast only when it is non-empty.
                            case -321:
                                hideProgress();
                                listener.transform(2, 1, null);
                                if (!TextUtils.isEmpty(responseInfo.getError())) {
                                    ToastHelper.showInfo(applicationContext, responseInfo.getError());
                                }
                                break;
                            // Any other errno keeps the user here with Next restored, showing the
                            // server's message or, if it is empty, a fallback string.
                            default:
                                showNextBtn();

                                if (!TextUtils.isEmpty(responseInfo.getError())) {
                                    ToastHelper.showInfo(applicationContext, responseInfo.getError());
                                } else {
                                    ToastHelper.showInfo(applicationContext, R.string
                                            .one_login_str_setvice_wander_tip);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onFail() {
                        showNextBtn();
                    }
                });
    }


    /**
     * Paired with showNextBtn: Next and the loading view are never visible together.
     */
    private void showProgress() {
        mNextTextView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingAnimation.start();
    }

    private void showNextBtn() {
        mLoadingAnimation.stop();
        mLoadingView.setVisibility(View.GONE);
        mNextTextView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        mLoadingAnimation.stop();
        mLoadingView.setVisibility(View.GONE);
    }

    private void showError(String error) {
        mErrorTextView.setVisibility(View.VISIBLE);
        mErrorTextView.setText(error);
    }

    /**
     * INVISIBLE rather than GONE keeps the error line's space in the layout, so the form does not
     * shift as the error comes and goes.
     */
    private void hideError() {
        mErrorTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Next is disabled and greyed whenever the current text is not a complete number, so onClick
     * only runs on input that passed PhoneNumberWatcher.
     */
    private void disableNextBtn() {
        mNextTextView.setEnabled(false);
        mNextTextView.setTextColor(getResources().getColor(R.color.one_login_color_transparent_gray2));
    }

    private void enableNextBtn() {
        mNextTextView.setEnabled(true);
        mNextTextView.setTextColor(getResources().getColor(R.color.one_login_color_fullpage_phone_next_enable));
    }


    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
        // Records the back event through OmegaSDK when the fragment is destroyed.
        OmegaSDK.trackEvent("tone_p_x_wlogin_pback_ck");
    }

    @Override
    public void onDestroyView() {
        Log.i(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Log.i(TAG, "onDetach");
        super.onDetach();
    }

    /**
     * Re-checks the number after each edit, clearing any earlier error first, then enabling Next
     * or disabling it and showing an error.
     */
    class PhoneNumberWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads from the field rather than s and removes every space, so the formatter's
            // grouping does not change the digit count.
            String content = mPhoneEditTxt.getText().toString().replaceAll(" ", "");
            hideError();
            if (TextUtils.isEmpty(content)) {
                disableNextBtn();
            } else {
                // For UAS only the length is checked: exactly 10 digits enables Next, so "555 123
                // 4567" enables it and 9 or 11 digits do not.
                if (PhoneUtils.getCountry() == ECountryCode.UAS) {
                    if (content.length() == 10) {
                        enableNextBtn();
                    } else {
                        disableNextBtn();
                    }
                } else {
                    // For all other countries the number must pass isValidPhone and also have
                    // exactly 11 digits; a number the validator accepts at another length still
                    // keeps Next disabled.
                    if (!PhoneNumberValidator.isValidPhone(content)) {
                        disableNextBtn();
                        // The error shows only when the text cannot become a valid number by
                        // typing more: it does not start with "1", or it already has 11 digits. So
                        // a rejected "2" shows the error at once, while a rejected "138" stays
                        // silent as the user keeps typing.
                        if (!content.startsWith("1") || content.length() == 11) {
                            showError(getString(R.string.one_login_str_phone_number_count_error));
                        }
                    } else {
                        if (content.length() == 11) {
                            enableNextBtn();
                        } else {
                            disableNextBtn();
                        }

                    }
                }


            }
        }
    }
}
