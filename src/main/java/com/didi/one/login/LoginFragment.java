/*
 * Drives a phone-number and password login form that moves between three screens: phone entry,
 * password login and setting a new password. trans() shows and hides views for the current state.
 * The next button's listener dispatches on that state to fetchLoginWay, loginByPW or setPassword.
 * Each of those calls LoginStore or CoreController and, in the asynchronous callback, branches on
 * the returned errno to restore the button through hideProgress or to hand over to the host
 * LoginActivity. The text watchers, the password toggle and the history adapter share the
 * fragment's fields, so the state and isShow values must match what is on screen.
 */
package com.didi.one.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.one.login.res.AppResources;
import com.didi.one.login.phone.LoginConfig;
import com.didi.one.login.phone.PhoneNumberValidator;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.phone.RsaEncryptor;
import com.didi.one.login.phone.format.PhoneFormatTextWatcher;
import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.view.CountrySwitcherView;
import com.didi.one.login.view.LoadingDialog;
import com.didi.sdk.util.AppVersionHelper;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Needs a LoginActivity host, because onAttach casts the context to it and most callbacks call its
 * methods. It also needs arguments carrying key_lat, key_lng, key_bundle, key_auto_login_by_pw and
 * MAIN_STAT.
 */
public class LoginFragment extends Fragment {
    private static final String TAG = "LoginFragment";
    /**
     * These values are stored in state and read from the MAIN_STAT argument; trans() and
     * NextButtonClickListener branch on exactly these three, and any other value leaves the form
     * unchanged.
     */
    public static final int STATE_INIT = 0;
    public static final int STATE_PASSWORD_LOGIN = 1;
    public static final int STATE_SET_PASSWOD = 2;
    
    /**
     * Underline views below the phone and password fields; the focus listeners recolour them and
     * trans() hides the one whose field is hidden.
     */
    private View line1, line2;
    /** 手机号码输入框 */
    private AutoCompleteTextView mPhoneEditTxt;
    private EditText mPassWordEditText;
    private View mPassWordLayout;
    private ImageView mPasswordBtn;
    /** 设置密码描述 */
    private TextView mPassWordDesc, mNextTextView, mForget;
    
    private ProgressBar mProgressbar;
    /**
     * Starts as STATE_INIT and is overwritten by trans() from onActivityCreated, so it is not yet
     * set from the arguments while onCreateView runs.
     */
    private int state = STATE_INIT;
    
    /**
     * Extra data and location taken from the arguments in onActivityCreated and passed on to the
     * login, password and login-way requests.
     */
    Bundle mData;
    String mLat, mLng;
    private LoginActivity activity;
    private Context applicationContext;

    private CountrySwitcherView mCountrySwitcherView;
    
    /**
     * Starts with an empty list; its filter fills it from PhoneUtils.getCountryPhones as the user
     * types.
     */
    private PhoneHistoryAdapter mHistoryPhoneAdapter;
    
    /** 小眼睛按钮是否睁开 */
    private boolean isShow;
    
    /**
     * Inserts spaces into the phone number as it is typed; onAttach and the country switcher set
     * its country code so the grouping follows the chosen country.
     */
    private PhoneFormatTextWatcher mPhoneFormatter = new PhoneFormatTextWatcher();
    /**
     * Enables the next button and shows format errors from the phone number with spaces removed.
     */
    private PhoneTextWatcher mPhoneWatcher = new PhoneTextWatcher();
    /**
     * Argument key whose int value selects the initial screen; a missing key reads as 0, which is
     * STATE_INIT.
     */
    public static final String MAIN_STAT = "main_stat";

    /**
     * Runs after onCreateView, so trans() can safely touch the views created there.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "LoginFragment onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = this.getArguments();
        mLat = bundle.getString("key_lat");
        mLng = bundle.getString("key_lng");
        mData = bundle.getBundle("key_bundle");
        state = bundle.getInt(MAIN_STAT);
        boolean isAutoLogin = bundle.getBoolean("key_auto_login_by_pw");
        // The value read through LoginConfig.getPhone is the one stored by LoginConfig.setPhone in
        // loginByPW's 1003 branch, and it is used here as the password to resend.
        String password = LoginConfig.getPhone();
        // Auto login needs both the argument flag and a non-empty stored value; with an empty
        // value the form is only shown.
        boolean isAutoLoginByPW = isAutoLogin && !TextUtils.isEmpty(password);
        trans(state, isAutoLoginByPW);
        // trans() has already filled the password field with the stored value before the request
        // starts.
        if (isAutoLoginByPW) {
            // Turns the activity's auto-login flag off before sending the request.
            if (activity != null) {
                activity.setAutoLoginByPW(false);
            }
            autoLoginByPW(password);
        }
    }    

    /**
     * Shows the spinner on the button and clears any error popup, then starts the same two-step
     * key and login exchange the login button uses.
     */
    private void autoLoginByPW(String password) {
        showProgress();
        if (activity != null) {
            activity.hidePopErr();
        }
        loginByPW(activity, mLat, mLng, mData, password);
    }

    /**
     * Picks the formatter's country before onCreateView attaches it to the phone field; countries
     * other than the two checked keep the formatter's default.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a LoginActivity.
        activity = (LoginActivity) context;
        applicationContext = context.getApplicationContext();
        if (PhoneUtils.getCountry() == ECountryCode.CHINA) {
            mPhoneFormatter.setCountryCode(ECountryCode.CHINA);
        }
        else if (PhoneUtils.getCountry() == ECountryCode.UAS) {
            mPhoneFormatter.setCountryCode(ECountryCode.UAS);
        }
    }
    
    /**
     * Wires all listeners, fills the phone field with the saved number and sets up the
     * forgot-password link and the country switcher.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Log.d(TAG, "LoginFragment onCreateView");
        View rootView = inflater.inflate(AppResources.LayoutRes.one_login_layout_f_login, container, false);
        
        line1 = rootView.findViewById(AppResources.IdRes.login_line1);
        line2 = rootView.findViewById(AppResources.IdRes.login_line2);
        mNextTextView = (TextView) rootView.findViewById(AppResources.IdRes.submit);
        
        mPhoneEditTxt = (AutoCompleteTextView) rootView.findViewById(AppResources.IdRes.login_phone_number);
        
        mPassWordLayout = rootView.findViewById(AppResources.IdRes.login_phone_password_layout);
        mPassWordEditText = (EditText) rootView.findViewById(AppResources.IdRes.login_phone_password);
        // Enables the button only while the password passes LoginConfig.isValidPassword.
        mPassWordEditText.addTextChangedListener(new PasswordTextWatcher());
        // A callback that refuses to create an action mode, so the selection menu (copy, paste and
        // so on) never appears for this field.
        mPassWordEditText.setCustomSelectionActionModeCallback(new EmptyActionModeCallback());
        
        // Orange underline while focused, gray otherwise.
        mPassWordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "mPassWordEditText focus: " + hasFocus);
                if (hasFocus) {
                    line2.setBackgroundResource(AppResources.ColorRes.one_login_color_light_orange);
                }
                else {
                    line2.setBackgroundResource(AppResources.ColorRes.one_login_color_light_gray_ss);
                }
            }
        });

        // Disabled at first; the setText below runs the phone watcher, which may enable it again
        // for a saved number that passes the checks.
        mNextTextView.setEnabled(false);
        mNextTextView.setOnClickListener(new NextButtonClickListener());

        mHistoryPhoneAdapter = new PhoneHistoryAdapter(activity, AppResources.LayoutRes.one_login_layout_v_autov, new ArrayList<String>());
        // The formatter is added before the phone watcher so spaces are inserted first, and the
        // watcher then strips them through getNormalPhone.
        mPhoneEditTxt.addTextChangedListener(mPhoneFormatter);
        mPhoneEditTxt.addTextChangedListener(mPhoneWatcher);
        mPhoneEditTxt.setAdapter(mHistoryPhoneAdapter);
        // The saved number is stored without spaces, so it is formatted again before display.
        String phone = PhoneUtils.formatPhone(PhoneUtils.getSavedPhone());
        mPhoneEditTxt.setText(phone);

        // Same menu-blocking callback as the password field.
        mPhoneEditTxt.setCustomSelectionActionModeCallback(new EmptyActionModeCallback());
        mPhoneEditTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "mPhoneEditTxt focus: " + hasFocus);
                if (hasFocus) {
                    line1.setBackgroundResource(AppResources.ColorRes.one_login_color_light_orange);
                    // Focusing the phone field on the password screen hands control back to the
                    // activity with transform(2, 0).
                    if (state == STATE_PASSWORD_LOGIN) {
                        activity.transform(2, 0);
                    }
                }
                else {
                    line1.setBackgroundResource(AppResources.ColorRes.one_login_color_light_gray_ss);
                }
            }
        });

        mPasswordBtn = (ImageView) rootView.findViewById(AppResources.IdRes.login_showPassWord_btn);
        mPasswordBtn.setOnClickListener(new PasswordToggleListener());
        
        mPassWordDesc = (TextView) rootView.findViewById(AppResources.IdRes.setPassword_txt);
        
        mProgressbar = (ProgressBar) rootView.findViewById(AppResources.IdRes.progress);
        
        mForget = (TextView) rootView.findViewById(AppResources.IdRes.login_forgot);
        // Requests an SMS code for the current country and moves the activity on; the area code is
        // 1 when isInAmerican is true and 86 otherwise.
        mForget.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                OmegaSDK.trackEvent("tone_p_x_pswd_forget_ck");
                int areaCode = activity.isInAmerican() ? 1 : 86;
                CoreController.fetchSmsCode(activity, PhoneUtils.getCountry().getCountryCode(), areaCode, true, new CoreController.SmsCodeCallback() {
                    @Override
                    public void onFail() {

                    }

                    @Override
                    public void onSuccess(ResponseInfo info) {
                        // A missing errno becomes -101, which matches no case and falls to the
                        // default toast.
                        int errno = info.getErrno() == null ? -101 : Integer.valueOf(info.getErrno());
                        // Cases 0, 1002 and default all end in transform(1, -1); 1002 first turns
                        // on the voice dial with a message, and 1003 records the previous state
                        // and calls transform(5, -1).
                        switch (errno) {
                            case 0:
                                activity.transform(1, -1);
                                break;
                            case 1002:
                                // 1002表示需要语音验证码，因此设置mShowVoiceDial为true
                                String voiceCodeTip = null;
                                if (TextUtils.isEmpty(info.getError())) {
                                    voiceCodeTip = getString(AppResources.StringRes.one_login_str_didi_voice_check);
                                    info.setError(voiceCodeTip);
                                }
                                activity.setShowVoiceDial(true, info.getError());
                                activity.transform(1, -1);
                                break;
                            // Re-reads the activity through getActivity and checks its type
                            // instead of using the cached field.
                            case 1003:
                                if (getActivity() != null && getActivity() instanceof LoginActivity) {
                                    LoginActivity loginActivity = (LoginActivity) getActivity();
                                    loginActivity.setPreStat(1, -1);
                                    loginActivity.transform(5, -1);
                                }
                                break;
                            // Shows the server's message, or a generic tip if it is empty, yet
                            // still moves on with transform(1, -1).
                            default:
                                if (!TextUtils.isEmpty(info.getError())) {
                                    ToastHelper.showInfo(applicationContext, info.getError());
                                } else {
                                    ToastHelper.showInfo(applicationContext, AppResources.StringRes.one_login_str_setvice_wander_tip);
                                }
                                activity.transform(1, -1);
                                break;
                        }
                    }
                });
            }
        });
        
        // When the form opens from onCreateView, state still holds STATE_INIT (arguments are
        // applied later), so the phone field normally takes focus here.
        if (TextUtils.isEmpty(LoginStore.getPhone()) || state == STATE_INIT) {
            mPhoneEditTxt.requestFocus();
        }
        
        mCountrySwitcherView = (CountrySwitcherView) rootView.findViewById(AppResources.IdRes.country_switcher_view);
        // The switcher is shown only when the activity reports that American accounts are
        // available; trans() repeats this check for the first two states.
        if (activity.isAmericanAccountAvailable()) {
            ECountryCode countryCode = PhoneUtils.getCountry();
            mCountrySwitcherView.setItem(countryCode);
            mCountrySwitcherView.setVisibility(View.VISIBLE);
        }
        // Switching country updates the global country, the formatter, the saved phone and the
        // text shown, in that order, so the formatter is correct before setText runs.
        mCountrySwitcherView.setCountryChangeListener(new CountrySwitcherView.CountryChangeListener() {
            
            @Override
            public void onCountryChange(ECountryCode ecountrycode) {
                PhoneUtils.setCountry(ecountrycode);
                // 设置手机号码输入框的formatter根据不同国家的手机号位数自动插入空格
                if (ecountrycode == ECountryCode.UAS) {
                    mPhoneFormatter.setCountryCode(ECountryCode.UAS);
                }
                else if (ecountrycode == ECountryCode.CHINA) {
                    mPhoneFormatter.setCountryCode(ECountryCode.CHINA);
                }
                // Takes the first stored number for the new country, saves it without spaces and
                // shows it formatted. If that number is empty, the field is cleared.
                String firstPhone = PhoneUtils.getFirstPhone(PhoneUtils.getCountry());
                PhoneUtils.setSavedPhone(PhoneUtils.removeSpaces(firstPhone));
                String phone = PhoneUtils.formatPhone(PhoneUtils.getSavedPhone());
                mPhoneEditTxt.setText(phone);
                if (!TextUtils.isEmpty(phone)) {
                    // Posted to run after the text change and formatting finish, so the cursor
                    // lands at the end of the final formatted text.
                    mPhoneEditTxt.post(new Runnable() {
                        
                        @Override
                        public void run() {
                            mPhoneEditTxt.setSelection(mPhoneEditTxt.getText().length());
                        }
                    });
                }
                // On the password screen the typed password is cleared, since it belonged to the
                // previous number.
                if (state == LoginFragment.STATE_PASSWORD_LOGIN) {
                    mPassWordEditText.setText("");
                }
            }
        });
        
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
    }
    
    /**
     * state：第几屏
     * isAutoLoginByPW: 为true时填入已保存的密码
     */
    private void trans(int state, boolean isAutoLoginByPW) {
        // Stores the new state first; the listeners and the next button read this field.
        this.state = state;
        LoginActivity parent = activity;
        // Every transition clears a visible error popup, including the default branch.
        parent.hidePopErr();
        // STATE_INIT shows only the phone field; STATE_PASSWORD_LOGIN shows the phone and password
        // fields plus the forgot link; STATE_SET_PASSWOD shows only the password field, its
        // description and no switcher.
        switch (state) {
        case STATE_INIT:
            parent.setTitle(parent.getString(AppResources.StringRes.one_login_str_login));
            mPhoneEditTxt.setVisibility(View.VISIBLE);
            mPassWordLayout.setVisibility(View.GONE);
            mPassWordDesc.setVisibility(View.GONE);
            mForget.setVisibility(View.GONE);
            mNextTextView.setText(parent.getString(AppResources.StringRes.one_login_str_next));
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
            if (activity.isAmericanAccountAvailable()) {
                mCountrySwitcherView.setVisibility(View.VISIBLE);
            }
            break;
        case STATE_PASSWORD_LOGIN:
            parent.setTitle(parent.getString(AppResources.StringRes.one_login_str_input_password));
            mPhoneEditTxt.setVisibility(View.VISIBLE);
            mPassWordLayout.setVisibility(View.VISIBLE);
            // With auto login the stored value is put in the field; otherwise the field is cleared
            // and given a hint.
            if (isAutoLoginByPW) {
                mPassWordEditText.setText(LoginConfig.getPhone());
                mPassWordEditText.requestFocus();
            }
            else {
                mPassWordEditText.setHint(parent.getString(AppResources.StringRes.one_login_str_please_pw));
                mPassWordEditText.setText("");
                mPassWordEditText.requestFocus();
            }
            mPassWordDesc.setVisibility(View.GONE);
            mForget.setVisibility(View.VISIBLE);
            mNextTextView.setText(parent.getString(AppResources.StringRes.one_login_str_login));
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            // Clicking the toggle while isShow is true masks the password, so the login screen
            // always ends with it hidden.
            if (isShow) {
                mPasswordBtn.callOnClick();
            }
            if (activity.isAmericanAccountAvailable()) {
                mCountrySwitcherView.setVisibility(View.VISIBLE);
            }
            break;
        case STATE_SET_PASSWOD:
            parent.setTitle(parent.getString(AppResources.StringRes.one_login_str_set_password));
            mPhoneEditTxt.setVisibility(View.GONE);
            mPassWordLayout.setVisibility(View.VISIBLE);
            mPassWordEditText.setHint(parent.getString(AppResources.StringRes.one_login_str_pw_input_tip));
            mPassWordEditText.setText("");
            mPassWordEditText.requestFocus();
            mPassWordDesc.setVisibility(View.VISIBLE);
            mForget.setVisibility(View.GONE);
            mNextTextView.setText(parent.getString(AppResources.StringRes.one_login_str_ok));
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.VISIBLE);
            // The opposite toggle: the set-password screen always ends with the password shown in
            // clear text.
            if (!isShow) {
                mPasswordBtn.callOnClick();
            }
            // Hidden here regardless of account availability, unlike the other two states.
            mCountrySwitcherView.setVisibility(View.GONE);
            break;

        default:
            break;
        }
    }
    
    /**
     * Sends the typed phone to fetchWay. If gkflag is "1" it requests an SMS code; any other flag
     * moves the activity on with transform(3, 1). Failures restore the "next" button text.
     */
    private void fetchLoginWay(final String phone) {
        final LoginActivity loginActivity = activity;
        
        if (loginActivity == null) {
            hideProgress(loginActivity.getString(AppResources.StringRes.one_login_str_next));
            return;
        }
        
        // With no network, the request is not sent; the button text comes back and a toast
        // explains the failure.
        if(!AppVersionHelper.isNetworkAvailable(activity)) {
            hideProgress(loginActivity.getString(AppResources.StringRes.one_login_str_next));
            ToastHelper.showInfo(applicationContext, AppResources.StringRes.one_login_str_net_work_fail);
            return;
        }

        // 1 for the American account area and 86 otherwise, as in every request in this class.
        int areaCode = loginActivity.isInAmerican() ? 1 : 86;
        LoginStore.getInstance().fetchWay(loginActivity, phone, mLat, mLng, 0, PhoneUtils.getCountry().getCountryCode(), areaCode, new
                ResultCallback<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo responseInfo) {
                        Log.d(TAG, "fetchWay onSuccess: " + responseInfo);
                        // A missing errno becomes -101 and goes to the default branch, which shows
                        // the server's error.
                        int errno = responseInfo.getErrno() == null ? -101 : Integer.valueOf(responseInfo.getErrno());
                        switch (errno) {
                        case 0:
                            // Only errno 0 reads gkflag; it decides between an SMS code and a
                            // password step.
                            String gkflag = responseInfo.getGkflag();
                            if (gkflag.equals("1")) {
                                int areaCode = loginActivity.isInAmerican() ? 1 : 86;
                                CoreController.fetchSmsCode(loginActivity, PhoneUtils.getCountry().getCountryCode(), areaCode, true, new CoreController.SmsCodeCallback() {
                                    @Override
                                    public void onFail() {
                                        hideProgress(loginActivity.getString(AppResources.StringRes.one_login_str_next));
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo info) {
                                        int errno = info.getErrno() == null ? -101 : Integer.valueOf(info.getErrno());
                                        switch (errno) {
                                            case 0:
                                                loginActivity.transform(1, -1);
                                                break;
                                            case 1002:
                                                /**
                                                 * 1002表示需要语音验证码，因此设置mShowVoiceDial为true
                                                 */
                                                String voiceCodeTip = null;
                                                if (TextUtils.isEmpty(info.getError())) {
                                                    voiceCodeTip = getString(AppResources.StringRes.one_login_str_didi_voice_check);
                                                    info.setError(voiceCodeTip);
                                                }
                                                loginActivity.setShowVoiceDial(true, info.getError());
                                                loginActivity.transform(1, -1);
                                                break;
                                            case 1003:
                                                if (getActivity() != null && getActivity() instanceof LoginActivity) {
                                                    LoginActivity loginActivity = (LoginActivity) getActivity();
                                                    loginActivity.setPreStat(1, -1);
                                                    loginActivity.transform(5, -1);
                                                }
                                                break;
                                            default:
                                                if (!TextUtils.isEmpty(info.getError())) {
                                                    ToastHelper.showInfo(applicationContext, info.getError());
                                                } else {
                                                    ToastHelper.showInfo(applicationContext, AppResources.StringRes.one_login_str_setvice_wander_tip);
                                                }
                                                loginActivity.transform(1, -1);
                                                break;
                                        }
                                    }
                                });
                            }
                            else {
                                // A gkflag other than "1" leaves the spinner in place and lets the
                                // activity switch screens with transform(3, 1).
                                if (loginActivity != null) {
                                    loginActivity.transform(3, 1);
                                }
                            }
                            break;
                        // Non-zero errno: shows the server error and restores the button so the
                        // user can retry.
                        default:
                            ToastHelper.showError(applicationContext, responseInfo.getError());
                            hideProgress(loginActivity.getString(AppResources.StringRes.one_login_str_next));
                            break;
                        }
                    }
                    
                    // Network or parsing failure from fetchWay: generic network toast, button
                    // restored.
                    @Override
                    public void onError(Throwable throwable) {
                        Log.d(TAG, "fetchWay onFail: " + throwable);
                        ToastHelper.showError(applicationContext, AppResources.StringRes.one_login_str_net_work_fail);
                        hideProgress(loginActivity.getString(AppResources.StringRes.one_login_str_next));
                    }
                });
    }
    
    /**
     * Two requests in sequence: fetchPublicKey returns pubkey and rsakey, then the password is
     * RSA-encrypted with pubkey and sent to passwordLogin together with rsakey. All failure paths
     * dismiss LoadingDialog and restore the "login" text.
     */
    private void loginByPW(final LoginActivity loginActivity, String lat, String lng, final Bundle data, final String password) {
        // Overwrites the location fields with the arguments; the callers pass mLat and mLng, so
        // the values stay the same.
        mLat = lat;
        mLng = lng;
        int areaCode = activity.isInAmerican() ? 1 : 86;
        // The phone comes from PhoneUtils.getSavedPhone, set when the next button was pressed on
        // the first screen or when the country changed, not from the text field.
        LoginStore.getInstance().fetchPublicKey(loginActivity, PhoneUtils.getSavedPhone(), mLat, mLng, 0, PhoneUtils.getCountry().getCountryCode(), areaCode, new ResultCallback<ResponseInfo>() {

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                // Here errno is parsed with no null fallback, unlike the inner callback.
                int errno = Integer.valueOf(responseInfo.getErrno());
                switch (errno) {
                case 0:
                    final String pubkey = responseInfo.getPubkey();
                    final String rsakey = responseInfo.getRsakey();
                    // Both keys are stored in LoginStore before encryption is attempted, so they
                    // stay stored even if encryption fails.
                    LoginStore.getInstance().put(loginActivity, "pubkey", pubkey);
                    LoginStore.getInstance().put(loginActivity, "rsakey", rsakey);
                    String passwordEncrypted = "";
                    // If encryption throws, the break leaves the switch, so passwordLogin is never
                    // called and only the toast and the restored button remain.
                    try {
                        passwordEncrypted = RsaEncryptor.encrypt(pubkey, password);
                    } catch (Exception e) {
                        Log.d(TAG, e.getMessage(), e);
                        ToastHelper.showError(applicationContext, AppResources.StringRes.one_login_str_send_faild);
                        hideProgress(loginActivity.getString(AppResources.StringRes.one_login_str_login));
                        break;
                    }
                    int areaCode = LoginFragment.this.activity.isInAmerican() ? 1 : 86;
                    // Sends the encrypted password together with the rsakey from the same key
                    // response.
                    LoginStore.getInstance().passwordLogin(loginActivity, PhoneUtils.getSavedPhone(), passwordEncrypted, rsakey, mLat, mLng, 0, PhoneUtils.getCountry().getCountryCode(), areaCode, new ResultCallback<ResponseInfo>() {
                        
                        @Override
                        public void onSuccess(ResponseInfo responseInfo) {
                            // As in fetchLoginWay, a missing errno falls to the default branch as
                            // -101.
                            int errno = responseInfo.getErrno() == null ? -101 : Integer.valueOf(responseInfo.getErrno());
                            switch (errno) {
                            // Success hands off to CoreController.performLogin with the original
                            // location and data, then saves the phone to the history that
                            // PhoneHistoryAdapter reads.
                            case 0:
                                CoreController.performLogin(loginActivity, lat, lng, data);
                                PhoneUtils.savePhone(PhoneUtils.getSavedPhone());
                                LoginFragment.this.activity.hidePopErr();
                                break;
                            // Shows the error in the popup rather than a toast and clears the
                            // password field, so the user stays on this screen to retry.
                            case -414:
                                LoadingDialog.dismiss();
                                LoginFragment.this.activity.showPopErr(responseInfo.getError());
                                mPassWordEditText.setText("");
                                hideProgress(loginActivity.getString(AppResources.StringRes.one_login_str_login));
                                break;
                            // Moves the activity on with transform(1, -1) and also toasts the
                            // server message.
                            case -418:
                                loginActivity.transform(1, -1);
                                LoadingDialog.dismiss();
                                ToastHelper.showError(applicationContext, responseInfo.getError());
                                hideProgress(loginActivity.getString(AppResources.StringRes.one_login_str_login));
                                break;
                            // Records the return point with setPreStat(3, 1) and stores the
                            // password through LoginConfig.setPhone, which onActivityCreated reads
                            // back for auto login, before calling transform(5, -1).
                            case 1003:
                                LoginFragment.this.activity.setPreStat(3, 1);
                                // Without this call, onActivityCreated would find an empty value
                                // and not log in again automatically.
                                LoginConfig.setPhone(password);
                                loginActivity.transform(5, -1);
                                break;
                            default:
                                LoadingDialog.dismiss();
                                ToastHelper.showError(applicationContext, responseInfo.getError());
                                hideProgress(loginActivity.getString(AppResources.StringRes.one_login_str_login));
                                break;
                            }
                        }
                        
                        // Transport failure of passwordLogin, handled the same way as a failed key
                        // request.
                        @Override
                        public void onError(Throwable throwable) {
                            LoadingDialog.dismiss();
                            ToastHelper.showError(applicationContext, AppResources.StringRes.one_login_str_send_faild);
                            hideProgress(loginActivity.getString(AppResources.StringRes.one_login_str_login));
                        }
                    });
                    break;

                default:
                    LoadingDialog.dismiss();
                    ToastHelper.showError(applicationContext, responseInfo.getError());
                    hideProgress(loginActivity.getString(AppResources.StringRes.one_login_str_login));
                    break;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LoadingDialog.dismiss();
                ToastHelper.showError(applicationContext, AppResources.StringRes.one_login_str_send_faild);
                hideProgress(loginActivity.getString(AppResources.StringRes.one_login_str_login));
            }
        });
    }
    
    /**
     * Uses the same key exchange as loginByPW, but the encrypted password goes to
     * LoginStore.setPassword. On success the activity finishes with RESULT_OK; every failure
     * restores the "ok" text.
     */
    private void setPassword(final LoginActivity loginActivity, String lat, String lng, final Bundle data, final String password) {
        int areaCode = activity.isInAmerican() ? 1 : 86;
        // Uses the lat and lng arguments directly and leaves the mLat and mLng fields untouched.
        LoginStore.getInstance().fetchPublicKey(loginActivity, PhoneUtils.getSavedPhone(), lat, lng, 0, PhoneUtils.getCountry().getCountryCode(), areaCode, new ResultCallback<ResponseInfo>() {

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                int errno = Integer.valueOf(responseInfo.getErrno());
                switch (errno) {
                case 0:
                    String pubkey = responseInfo.getPubkey();
                    String rsakey = responseInfo.getRsakey();
                    LoginStore.getInstance().put(loginActivity, "pubkey", pubkey);
                    LoginStore.getInstance().put(loginActivity, "rsakey", rsakey);
                    String passwordEncrypted = "";
                    // A failed encryption breaks out before setPassword is sent.
                    try {
                        passwordEncrypted = RsaEncryptor.encrypt(pubkey, password);
                    } catch (Exception e) {
                        Log.d(TAG, e.getMessage(), e);
                        ToastHelper.showError(applicationContext, AppResources.StringRes.one_login_str_send_faild);
                        hideProgress(loginActivity.getString(AppResources.StringRes.one_login_str_ok));
                        break;
                    }
                    // The area code is the one computed before the key request, so a country
                    // change in between does not affect it.
                    LoginStore.getInstance().setPassword(loginActivity, PhoneUtils.getSavedPhone(), passwordEncrypted, rsakey, lat, lng, 0, PhoneUtils.getCountry().getCountryCode(), areaCode, new ResultCallback<ResponseInfo>() {
                        
                        @Override
                        public void onSuccess(ResponseInfo responseInfo) {
                            int errno = Integer.valueOf(responseInfo.getErrno());
                            switch (errno) {
                            // Success shows a toast, sets RESULT_OK and finishes the host
                            // activity; the fragment goes with it, so the progress state is not
                            // reset.
                            case 0:
                                LoadingDialog.dismiss();
                                ToastHelper.showSuccess(applicationContext, loginActivity.getString(AppResources.StringRes.one_login_str_setpw_suc));
                                loginActivity.setResult(Activity.RESULT_OK);
                                loginActivity.finish();
                                break;
                            default:
                                LoadingDialog.dismiss();
                                ToastHelper.showError(applicationContext, responseInfo.getError());
                                hideProgress(loginActivity.getString(AppResources.StringRes.one_login_str_ok));
                                break;
                            }
                        }
                        
                        @Override
                        public void onError(Throwable throwable) {
                            LoadingDialog.dismiss();
                            ToastHelper.showError(applicationContext, AppResources.StringRes.one_login_str_send_faild);
                            hideProgress(loginActivity.getString(AppResources.StringRes.one_login_str_ok));
                        }
                    });
                    break;

                default:
                    LoadingDialog.dismiss();
                    ToastHelper.showError(applicationContext, responseInfo.getError());
                    hideProgress(loginActivity.getString(AppResources.StringRes.one_login_str_ok));
                    break;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LoadingDialog.dismiss();
                ToastHelper.showError(applicationContext, AppResources.StringRes.one_login_str_send_faild);
                hideProgress(loginActivity.getString(AppResources.StringRes.one_login_str_ok));
            }
        });
    }

    /**
     * Clears the button's text while the spinner shows; hideProgress must be given the label for
     * the current screen to put back.
     */
    private void showProgress() {
        mNextTextView.setText("");
        mProgressbar.setVisibility(ProgressBar.VISIBLE);
    }
    
    /**
     * Callers pass "next", "login" or "ok" to match the screen that started the request.
     */
    private void hideProgress(String buttonText) {
        // 设置button文字
        mNextTextView.setText(buttonText);
        // 隐藏进度条
        mProgressbar.setVisibility(ProgressBar.INVISIBLE);
    }
    
    /**
     * Removes only the spaces the formatter inserts; other characters are kept for the validators.
     */
    private String getNormalPhone() {
        return mPhoneEditTxt.getText().toString().replaceAll(" ", "");
    }

    /**
     * Suggests saved numbers for the current country. Short input gives prefix matches. Input of
     * full formatted length gives numbers that differ in exactly one character, and that character
     * is drawn in red.
     */
    class PhoneHistoryAdapter extends ArrayAdapter<String> implements Filterable {
        /**
         * Set by performFiltering and read by getView to choose plain text or the red-highlight
         * rendering.
         */
        private boolean fullLengthMatch;
        /** 列表项中不同字符的位置 */
        private LinkedList<Integer> mismatchPositions = new LinkedList<>();

        public PhoneHistoryAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }
        
        @Override
        public Filter getFilter() {
            // A new Filter on every call; it writes the adapter's fullLengthMatch and
            // mismatchPositions fields, which getView reads later.
            return new Filter() {
                
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    Log.d("MyArrayAdapter", "performFiltering");
                    // The constraint is the formatted text, spaces included, and it is compared
                    // directly with the stored phones.
                    String curStr = String.valueOf(constraint);
                    Log.d("MyArrayAdapter", curStr);
                    LinkedList<String> linkedList = null;
                    linkedList = new LinkedList<>();
                    // Only the lengths of these sample strings matter: 13 characters with spaces
                    // by default and 12 for the UAS country.
                    int phoneNumberLength = "130 0000 0000".length();
                    if (PhoneUtils.getCountry() == ECountryCode.UAS) {
                        phoneNumberLength = "110 000 8001".length();
                    }
                    // Below full length, every saved number that starts with the typed text is a
                    // candidate, so "138 0" matches "138 0000 0002".
                    if (curStr.length() < phoneNumberLength) {
                        fullLengthMatch = false;
                        for (String phone : PhoneUtils.getCountryPhones()) {
                            if (phone.startsWith(curStr)) {
                                linkedList.add(phone);
                            }
                        }
                    }
                    else {
                        // At full length the old positions are cleared, so they line up with the
                        // new match list.
                        fullLengthMatch = true;
                        // 设置不相同的字符的位置
                        mismatchPositions.clear();
                        // Compares character by character up to the full length and records where
                        // they differ.
                        for (String phone : PhoneUtils.getCountryPhones()) {
                            char[] curStrChars = curStr.toCharArray();
                            char[] phoneChars = phone.toCharArray();
                            // 不相同字符的位置
                            int position = -1;
                            // 不相同字符的数量
                            int count = 0;
                            int i = 0;
                            // Example: "138 0000 0001" against "138 0000 0002" finds one
                            // difference at index 12, so that phone is kept with position 12.
                            for (; i < phoneNumberLength; i++) {
                                if (curStrChars[i] != phoneChars[i]) {
                                    position = i;
                                    count++;
                                }
                                // Stops at a second difference; i then stays below the full
                                // length, so the check below drops that phone.
                                if (count > 1)
                                    break;
                            }
                            // Keeps only numbers with exactly one differing character; an
                            // identical number has count 0 and is not suggested.
                            if (i == phoneNumberLength && count == 1) {
                                linkedList.add(phone);
                                mismatchPositions.add(position);
                            }
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = linkedList;
                    results.count = linkedList.size();
                    return results;
                }
                
                // Receives the list built by performFiltering and decides what the dropdown shows.
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    Log.d("MyArrayAdapter", "publishResults");
                    if (results != null && results.count > 0) {
                        // Clears the list and adds only the first match, so the dropdown shows at
                        // most one suggestion.
                        PhoneHistoryAdapter.this.clear();
                        @SuppressWarnings("unchecked")
                        LinkedList<String> values = (LinkedList<String>) results.values;
                        // With one item in the list, getView's position 0 lines up with the first
                        // recorded mismatch position.
                        PhoneHistoryAdapter.this.addAll(values.getFirst());
                        PhoneHistoryAdapter.this.notifyDataSetChanged();
                    }
                    else {
                        // No matches: the dropdown is told its data is no longer valid instead of
                        // being cleared.
                        PhoneHistoryAdapter.this.notifyDataSetInvalidated();
                    }
                }
            };
        }

        /**
         * Uses a holder on the convertView tag to avoid repeated findViewById calls when rows are
         * reused.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d("MyArrayAdapter", "getView");
            Log.d("MyArrayAdapter", "position：" + position);
            PhoneHistoryHolder holder = null;
            // New rows copy the phone input's width and height layout parameters, so a suggestion
            // is the same size as the field.
            if(convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.one_login_layout_v_autov, null);
                holder = new PhoneHistoryHolder();
                holder.phoneText = (TextView) convertView.findViewById(AppResources.IdRes.phone_history);

                if (holder.phoneText != null) {
                    ViewGroup.LayoutParams params = holder.phoneText.getLayoutParams();
                    if (params != null) {
                        Log.d(TAG, "before, height: " + params.height + "width: " + params.width);
                        params.height = mPhoneEditTxt.getLayoutParams().height;
                        params.width = mPhoneEditTxt.getLayoutParams().width;
                        Log.d(TAG, "after, height: " + params.height + "width: " + params.width);
                    }
                }

                convertView.setTag(holder);
            } else {
                holder = (PhoneHistoryHolder) convertView.getTag();
            }
            // The item is a formatted phone string.
            String str = String.valueOf(getItem(position));
            Log.d("MyArrayAdapter", str);
            // The position check keeps getView from reading past the recorded mismatch positions
            // after the list changes.
            if (fullLengthMatch && position < mismatchPositions.size()) {
                // 将不相同的字符标红
                int positon = mismatchPositions.get(position);
                // With position 12 and "138 0000 0002", this gives "138 0000 000" + a red "2" + an
                // empty tail, rendered with Html.fromHtml.
                str = str.substring(0, positon) + "<font color='red'>" + str.charAt(positon) + "</font>"
                        + str.substring(positon + 1, str.length());
                holder.phoneText.setText(Html.fromHtml(str));
            } else {
                holder.phoneText.setText(getItem(position));
            }
            return convertView;
        }
    }

    /**
     * Checks the phone after each change and turns the next button on or off; it also clears the
     * error popup on every edit.
     */
    class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Runs after the formatter has inserted spaces, so the checks below use the number with
         * spaces removed.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String phone = getNormalPhone();
            LoginActivity activity = LoginFragment.this.activity;
            if (activity != null) {
                activity.hidePopErr();
            }
            // An empty field always disables the button and shows no error.
            if (TextUtils.isEmpty(phone)) {
                mNextTextView.setEnabled(false);
            }
            else {
                // The UAS country accepts any 10-character number here; no other check is made.
                if (PhoneUtils.getCountry() == ECountryCode.UAS) {
                    // U.S. phone numbers, so 10 digits long
                    if (phone.length() == 10) {
                        mNextTextView.setEnabled(true);
                    }
                    else {
                        mNextTextView.setEnabled(false);
                    }
                }
                else {
                    // Otherwise PhoneNumberValidator decides; an invalid number disables the
                    // button and may show a count error.
                    if (PhoneNumberValidator.isValidPhone(phone) == false) {
                        mNextTextView.setEnabled(false);
                        // 手机号以1开头但是长度没达到11位的时候不报错
                        if (phone.startsWith("1") == false || phone.length() == 11) {
                            if (activity != null) {
                                activity.showPopErr(getString(AppResources.StringRes.one_login_str_phone_number_count_error));
                            }
                        }
                    }
                    else {
                        // A valid number still needs exactly 11 digits before the button turns on.
                        if (phone.length() == 11) {
                            mNextTextView.setEnabled(true);
                        }
                        else {
                            mNextTextView.setEnabled(false);
                        }
                    }
                }
            }
        }

    }
    
    /**
     * Shared by the password-login and set-password screens; it only toggles the button and shows
     * no error.
     */
    private class PasswordTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Any edit, including the setText calls in trans(), re-runs this check.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (LoginConfig.isValidPassword(s.toString())) {
                mNextTextView.setEnabled(true);
            }
            else {
                mNextTextView.setEnabled(false);
            }
        }

    }

    /**
     * Returning false from onCreateActionMode stops the action mode from starting, so the fields
     * get no copy or paste menu.
     */
    class EmptyActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }

    /**
     * Acts according to the current state; each path starts the spinner only after its input
     * passes validation.
     */
    class NextButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            OmegaSDK.trackEvent("tone_p_x_login_next_ck");
            // STATE_INIT stores the typed number, without spaces, as the saved phone before asking
            // which login way applies; loginByPW and setPassword later read that saved phone.
            if (state == STATE_INIT) {
                String phone = PhoneUtils.removeSpaces(mPhoneEditTxt.getText().toString().trim());
                PhoneUtils.setSavedPhone(phone);
                showProgress();
                fetchLoginWay(phone);
            }
            else if (state == STATE_PASSWORD_LOGIN) {
                // An invalid password shows an empty error popup and returns without showing the
                // spinner or sending a request.
                String password = mPassWordEditText.getText().toString();
                LoginActivity parent = activity;
                if (!LoginConfig.isValidPassword(password)) {
                    if (parent != null) {
                        parent.showPopErr("");
                    }
                    return;
                }
                // Clears the error popup before sending the request.
                showProgress();

                if (parent != null) {
                    parent.hidePopErr();
                }
                loginByPW(parent, mLat, mLng, mData, password);
            }
            else if (state == STATE_SET_PASSWOD) {
                // Same validation as the login path, but the popup shows the password-rule
                // message.
                LoginActivity parent = activity;
                String password = mPassWordEditText.getText().toString();
                if (!LoginConfig.isValidPassword(password)) {
                    if (parent != null) {
                        parent.showPopErr(parent.getString(AppResources.StringRes.one_login_str_pw_err));
                    }
                    return;
                }
                showProgress();
                
                if (parent != null) {
                    parent.hidePopErr();
                }
                setPassword(parent, mLat, mLng, mData, password);
            }
        }
        
    }
    
    /**
     * Holds the row's text view so getView can reuse a row without looking it up again.
     */
    static class PhoneHistoryHolder {
        TextView phoneText;
    }
    
    /**
     * Flips between masked and clear password text, with isShow tracking which one is on screen;
     * trans() relies on that flag when it calls this listener.
     */
    class PasswordToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Masks the password; the cursor end is saved first and set again after the
            // transformation changes.
            if (isShow) {
                int pos = mPassWordEditText.getSelectionEnd();
                mPassWordEditText.setTransformationMethod(new PasswordTransformationMethod());
                mPassWordEditText.setSelection(pos);
                mPasswordBtn.setImageResource(AppResources.DrawableRes.one_login_img_hide_password);
                isShow = false;
            }
            else {
                // Shows the password as plain text, keeping the same cursor position, and logs an
                // Omega event for it.
                int pos = mPassWordEditText.getSelectionEnd();
                mPassWordEditText.setTransformationMethod(null);
                mPassWordEditText.setSelection(pos);
                mPasswordBtn.setImageResource(AppResources.DrawableRes.one_login_img_show_password);
                OmegaSDK.trackEvent("tone_p_x_pswd_clear_ck");
                isShow = true;
            }
        }
    }
}
