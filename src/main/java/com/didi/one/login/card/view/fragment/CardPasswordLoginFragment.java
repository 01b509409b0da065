/*
 * Runs a phone-and-password login screen, handing every outcome to the host activity. onCreate
 * picks up the host's optional callbacks and the location/bundle arguments, and onCreateView wires
 * the views. Watchers on both fields enable or disable the shared submit button. On submit,
 * loginByPW fetches an RSA public key, encrypts the password, sends the password login and routes
 * each error number to a toast, popup, transform(...) call or onFinishOrJump(). The forgot link
 * requests an SMS code and routes its result the same way. The country switcher reloads the saved
 * number for the chosen country.
 */
package com.didi.one.login.card.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.login.AmericanAccount;
import com.didi.one.login.CoreController;
import com.didi.one.login.phone.LoginConfig;
import com.didi.one.login.phone.PhoneNumberValidator;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.phone.RsaEncryptor;
import com.didi.one.login.phone.format.PhoneFormatTextWatcher;
import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.card.view.CardLoginView;
import com.didi.one.login.card.view.component.CardCountrySwitcherView;
import com.didi.one.login.TransformListener;
import com.didi.one.login.globalization.ECountryCode;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.resources.AppResources;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.view.LoadingDialog;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.LinkedList;

/**
 * Must be attached to an activity; callbacks are only set when that activity implements the
 * matching interface, so every use is null-checked.
 */
public class CardPasswordLoginFragment extends Fragment {
    public static final String TAG = "CardPasswordLoginFragment";

    private TextView mNextTextView;
    private EditText mPhoneEditTxt;
    private EditText mPassWordEditText;
    private View mLine1;
    private View mLine2;
    private View mLoadingContainer;
    private View mLoadingView;
    private AnimationDrawable mLoadingAnimation;

    /**
     * These references stay null when the host activity does not implement the interface; assigned
     * only in onCreate.
     */
    protected FinishOrJumpListener mFinishOrJumpListener;
    protected CardLoginView mLoginView;
    protected TransformListener mFragmentSwitcher;
    protected Activity mActivity;
    protected Context mApplicationContext;

    private TextView mForget;
    private ImageView mPasswordBtn;

    private CardCountrySwitcherView mCountrySwitcherView;

    /**
     * Country code is set in onCreate and again on each country switch; for any country other than
     * CHINA or UAS it keeps whatever it had.
     */
    private PhoneFormatTextWatcher mPhoneFormatter = new PhoneFormatTextWatcher();
    private PhoneHistoryAdapter mHistoryPhoneAdapter;
    /**
     * Added after mPhoneFormatter, so it runs after the formatter on each edit and decides whether
     * submit is enabled.
     */
    private PhoneTextWatcher mPhoneWatcher = new PhoneTextWatcher();

    /**
     * Passed unchanged to CoreController.fetchUserInfo after a successful login.
     */
    Bundle mData;
    /**
     * Read from the "key_lat"/"key_lng" arguments; loginByPW sends these fields rather than its
     * lat/lng parameters.
     */
    String mLat;
    String mLng;

    /**
     * 判断是否显示密码
     */
    private boolean isShow;

    /**
     * Runs after onCreate and onCreateView, which it depends on: trans uses mPassWordEditText and
     * mApplicationContext set there.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.d(TAG, "LoginFragment onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // getArguments() is dereferenced directly here, so arguments must be present when this
        // fragment is used.
        boolean isAutoToVerify = getArguments().getBoolean("key_auto_login_by_pw");
        String password = LoginConfig.getPhone();
        // The automatic attempt needs both the argument flag and a non-empty value from
        // LoginConfig.getPhone(), the same store the 1003 branch of loginByPW writes the password
        // into.
        boolean flag = isAutoToVerify && !TextUtils.isEmpty(password);
        trans(flag);
        if (flag) {
            if (mLoginView != null) {
                mLoginView.setAutoLoginByPW(false);
            }
            // Reuses the submit path but skips the isValidPassword check that LoginClickListener
            // applies.
            autoLoginByPW(password);
        }
    }

    /**
     * Shows the dot animation and clears any error popup before calling loginByPW, the same order
     * LoginClickListener uses.
     */
    private void autoLoginByPW(String password) {
        showProgress();

        // 隐藏错误信息
        if (mLoginView != null) {
            mLoginView.hidePopErr();
        }

        loginByPW(mApplicationContext, mLat, mLng, mData, password);
    }

    /**
     * Casts the host activity to each optional interface and reads the arguments before any view
     * exists.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mActivity = getActivity();
        mApplicationContext = mActivity.getApplicationContext();
        if (mActivity instanceof TransformListener) {
            mFragmentSwitcher = (TransformListener) mActivity;
        }
        if (mActivity instanceof FinishOrJumpListener) {
            mFinishOrJumpListener = (FinishOrJumpListener) mActivity;
        }
        if (mActivity instanceof CardLoginView) {
            mLoginView = (CardLoginView) mActivity;
        }
        Bundle args = getArguments();
        if (args != null) {
            mLat = args.getString("key_lat");
            mLng = args.getString("key_lng");
            mData = args.getBundle("key_bundle");
        }

        // Country is read from PhoneUtils, a store shared with the country switcher below, so a
        // later switch overrides this choice.
        if (PhoneUtils.getCountry() == ECountryCode.CHINA) {
            mPhoneFormatter.setCountryCode(ECountryCode.CHINA);
        } else if (PhoneUtils.getCountry() == ECountryCode.UAS) {
            mPhoneFormatter.setCountryCode(ECountryCode.UAS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "LoginFragment onCreateView");
        // Layout and view ids come from AppResources; each findViewById result below is used
        // without a null check, so the layout must contain them.
        View rootView = inflater.inflate(AppResources.LayoutRes.one_login_layout_f_card_password_login, container, false);
        mLine1 = rootView.findViewById(AppResources.IdRes.login_line1);
        mLine2 = rootView.findViewById(AppResources.IdRes.login_line2);
        mNextTextView = (TextView) rootView.findViewById(AppResources.IdRes.submit);
        mPhoneEditTxt = (EditText) rootView.findViewById(AppResources.IdRes.login_phone_number);

        mPassWordEditText = (EditText) rootView.findViewById(AppResources.IdRes.login_phone_password);
        // PasswordWatcher enables submit when the password is valid and shows the visibility
        // toggle only when text exists.
        mPassWordEditText.addTextChangedListener(new PasswordWatcher());
        // Blocks the text-selection action menu on the password field.
        mPassWordEditText.setCustomSelectionActionModeCallback(new NoOpActionModeCallback());
        mPassWordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "mPassWordEditText focus: " + hasFocus);
            }
        });
        // Starts disabled; both text watchers write this same enabled flag, so whichever field
        // changed last decides it.
        mNextTextView.setEnabled(false);
        mNextTextView.setOnClickListener(new LoginClickListener());
        // Formatter is registered first, so it inserts spaces before mPhoneWatcher reads the text;
        // getNormalPhone strips them again.
        mPhoneEditTxt.addTextChangedListener(mPhoneFormatter);
        mPhoneEditTxt.addTextChangedListener(mPhoneWatcher);
        // Prefills with the last saved number, formatted; empty when nothing was saved.
        String lastTimeLoggedPhone = PhoneUtils.formatPhone(PhoneUtils.getSavedPhone());

        // Setting the text fires both phone watchers, so submit state and error popup already
        // reflect the prefilled number.
        mPhoneEditTxt.setText(lastTimeLoggedPhone);

        mPhoneEditTxt.setCustomSelectionActionModeCallback(new NoOpActionModeCallback());
        mPhoneEditTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "mPhoneEditTxt focus: " + hasFocus);
                // Focusing the phone field hands control to the host with transform(3, 2, null);
                // nothing happens when the host lacks TransformListener.
                if(hasFocus && mFragmentSwitcher != null) {
                    mFragmentSwitcher.transform(3, 2, null);
                }
            }
        });

        mPasswordBtn = (ImageView) rootView.findViewById(AppResources.IdRes.login_showPassWord_btn);
        mPasswordBtn.setOnClickListener(new PasswordToggleListener());

        mLoadingContainer = rootView.findViewById(AppResources.IdRes.one_login_dot_loading_container);
        mLoadingView = rootView.findViewById(AppResources.IdRes.dot_loading);
        // The dot_loading background must be an AnimationDrawable or this cast throws;
        // showProgress and hideProgress start and stop it.
        mLoadingAnimation = (AnimationDrawable) mLoadingView.getBackground();

        mForget = (TextView) rootView.findViewById(AppResources.IdRes.login_forgot);
        mForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics event before requesting the code.
                OmegaSDK.trackEvent("tone_p_x_pswd_forget_ck");
                // Area code is 1 when AmericanAccount.isInAmerican() is true, otherwise 86;
                // loginByPW repeats this rule twice.
                int areaCode = 86;
                if(AmericanAccount.isInAmerican()) {
                    areaCode = 1;
                }
                // The fourth argument is true here; the phone number itself is not passed from
                // this screen.
                CoreController.fetchSmsCode(mApplicationContext, PhoneUtils.getCountry().getCountryCode(), areaCode, true, new CoreController.SmsCodeCallback() {
                    @Override
                    public void onSuccess(ResponseInfo result) {
                        // A missing errno becomes -101, which no case matches, so it takes the
                        // default branch with a toast.
                        int errno = result.getErrno() == null ? -101 : Integer.valueOf(result.getErrno());
                        switch (errno) {
                            case 0:
                                if (mFragmentSwitcher != null) {
                                    mFragmentSwitcher.transform(3, 1, null);
                                }
                                break;

                            // 1002 fills in a default message when the server gave none, passes it
                            // to setShowVoiceDial, then moves on exactly like case 0.
                            case 1002:
                                if(TextUtils.isEmpty(result.getError())) {
                                    result.setError(getString(AppResources.StringRes.one_login_str_didi_voice_check));
                                }

                                if (mLoginView != null) {
                                    mLoginView.setShowVoiceDial(true, result.getError());
                                }

                                if (mFragmentSwitcher != null) {
                                    mFragmentSwitcher.transform(3, 1, null);
                                }
                                break;

                            // 1003 records pre-state 1 on the host view before transform(3, 5,
                            // null); the password path records 3 for the same code.
                            case 1003:
                                if (mLoginView != null) {
                                    mLoginView.setPreStat(1);
                                }

                                if (mFragmentSwitcher != null) {
                                    mFragmentSwitcher.transform(3, 5, null);
                                }
                                break;

                            // Any other code shows the server error, or a generic tip when it is
                            // empty, and still moves on with transform(3, 1, null).
                            default:
                                if(!TextUtils.isEmpty(result.getError())) {
                                    ToastHelper.showInfo(mApplicationContext, result.getError());
                                } else {
                                    ToastHelper.showInfo(mApplicationContext, AppResources.StringRes.one_login_str_setvice_wander_tip);
                                }

                                if (mFragmentSwitcher != null) {
                                    mFragmentSwitcher.transform(3, 1, null);
                                }
                                break;
                        }
                    }

                    // Network failure leaves the screen as is, with no message.
                    @Override
                    public void onFail() {

                    }
                });
            }
        });

        // Only when no number was saved does the phone field take focus; otherwise trans later
        // focuses the password field.
        if(TextUtils.isEmpty(lastTimeLoggedPhone)) {
            mPhoneEditTxt.requestFocus();
        }

        mCountrySwitcherView = (CardCountrySwitcherView) rootView.findViewById(AppResources.IdRes.country_switcher_view);
        // The switcher is shown only when the account feature is available, but its listener is
        // attached either way.
        if(AmericanAccount.isAmericanAccountAvailable()) {
            mCountrySwitcherView.setItem(PhoneUtils.getCountry());
            mCountrySwitcherView.setVisibility(View.VISIBLE);
        }
        mCountrySwitcherView.setCountryChangeListener(new CardCountrySwitcherView.CountryChangeListener() {
            @Override
            public void onCountryChange(ECountryCode changedTo) {
                // Writes the new country to PhoneUtils, which mPhoneWatcher, the SMS request and
                // loginByPW all read later.
                PhoneUtils.setCountry(changedTo);

                if(changedTo == ECountryCode.UAS) {
                    mPhoneFormatter.setCountryCode(ECountryCode.UAS);
                } else if(changedTo == ECountryCode.CHINA) {
                    mPhoneFormatter.setCountryCode(ECountryCode.CHINA);
                }

                // Saved phone becomes the first stored number for the new country, spaces removed,
                // so loginByPW sends that number.
                PhoneUtils.setSavedPhone(PhoneUtils.removeSpaces(PhoneUtils.getFirstPhone(PhoneUtils.getCountry())));

                String historyLastPhone = PhoneUtils.formatPhone(PhoneUtils.getSavedPhone());

                // Replacing the text re-runs the formatter and mPhoneWatcher, re-evaluating submit
                // for the new country's length rules.
                mPhoneEditTxt.setText(historyLastPhone);

                if (!TextUtils.isEmpty(historyLastPhone)) {
                    // Posted so the cursor is moved after the text change and formatting have
                    // finished; placed at the end of the formatted number.
                    mPhoneEditTxt.post(new Runnable() {
                        @Override
                        public void run() {
                            mPhoneEditTxt.setSelection(mPhoneEditTxt.getText().length());
                        }
                    });
                }

                // Clearing the password triggers PasswordWatcher, which disables submit and hides
                // the toggle.
                mPassWordEditText.setText("");
            }
        });
        // Initial toggle visibility, since PasswordWatcher only fires on changes.
        mPasswordBtn.setVisibility(TextUtils.isEmpty(mPassWordEditText.getText())?View.INVISIBLE:View.VISIBLE);
        return rootView;
    }

    /**
     * Two-step login: fetch a public key, RSA-encrypt the password with it, then call
     * passwordLogin after a 10 ms post. Both requests send PhoneUtils.getSavedPhone(), not the
     * phone field's text.
     */
    private void loginByPW(final Context context,
                           String lat,
                           String lng,
                           final Bundle data,
                           final String password) {
        int areaCode = 86;
        if (AmericanAccount.isInAmerican()) {
            areaCode = 1;
        }
        // The fetched key pair is needed before passwordLogin can be called; any non-zero errno
        // stops here.
        LoginStore.getInstance().fetchPublicKey(context, PhoneUtils.getSavedPhone(), mLat, mLng, 0, PhoneUtils.getCountry().getCountryCode(), areaCode, new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo result) {
                // Unlike the inner callback, errno is not mapped from null here.
                switch (Integer.valueOf(result.getErrno())) {
                    case 0:
                        final String pubkey = result.getPubkey();
                        final String rsakey = result.getRsakey();
                        // pubkey and rsakey are stored in LoginStore; rsakey is also sent with the
                        // encrypted password.
                        LoginStore.getInstance().put(context, "pubkey", pubkey);
                        LoginStore.getInstance().put(context, "rsakey", rsakey);
                        String encrypted = "";
                        try {
                            // If encryption throws, the UI is reset and break leaves the switch,
                            // so passwordLogin is never called.
                            encrypted = RsaEncryptor.encrypt(pubkey, password);
                        } catch (Exception e) {
                            Log.d(TAG, e.getMessage(), e);
                            LoadingDialog.dismiss();
                            ToastHelper.showError(mApplicationContext, AppResources.StringRes.one_login_str_send_faild);
                            hideProgress();
                            break;
                        }
                        final String finalEncrypted = encrypted;
                        // new Handler() binds to the looper of the thread running this callback;
                        // the login request runs from there 10 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int areaCode = 86;
                                if(AmericanAccount.isInAmerican()) {
                                    areaCode = 1;
                                }
                                LoginStore.getInstance().passwordLogin(context, PhoneUtils.getSavedPhone(),
                                        finalEncrypted, rsakey, mLat, mLng, 0,
                                        PhoneUtils.getCountry().getCountryCode(), areaCode,
                                        new ResultCallback<ResponseInfo>() {
                                    @Override
                                    public void onSuccess(ResponseInfo result) {
                                        // Null errno maps to -101 and falls into default.
                                        switch (result.getErrno() == null ? -101 : Integer.valueOf(result.getErrno())) {
                                            case 0:
                                                // On success the progress animation is not hidden;
                                                // the screen is expected to be left by the transform
                                                // or finish below.
                                                ToastHelper.showSuccess(context, AppResources.StringRes.one_login_str_login_success);
                                                LoadingDialog.dismiss();

                                                // LoginStore.getPop() equal to "1" sends the host to
                                                // transform(3, 4, null); any other value finishes or
                                                // jumps.
                                                if ("1".equals(LoginStore.getPop())) {
                                                    if(mFragmentSwitcher != null) {
                                                        mFragmentSwitcher.transform(3, 4, null);
                                                    }
                                                } else {
                                                    // 做跳转操作
                                                    if (mFinishOrJumpListener != null) {
                                                        mFinishOrJumpListener.onFinishOrJump();
                                                    }
                                                }

                                                // User info is fetched with the bundle from the
                                                // "key_bundle" argument after the navigation call
                                                // has been made.
                                                CoreController.fetchUserInfo(context, data);

                                                //保存手机号
                                                PhoneUtils.savePhone(PhoneUtils.getSavedPhone());
                                                if (mLoginView != null) {
                                                    mLoginView.hidePopErr();
                                                }
                                                break;

                                            // 1003 records pre-state 3 and keeps the plain
                                            // password through LoginConfig.setPhone, which
                                            // onActivityCreated reads back for an automatic retry.
                                            case 1003:
                                                if(mLoginView != null) {
                                                    mLoginView.setPreStat(3);
                                                }
                                                LoginConfig.setPhone(password);
                                                if (mFragmentSwitcher != null) {
                                                    mFragmentSwitcher.transform(3, 5, null);
                                                }
                                                break;

                                            // -414 shows the server error in the popup and clears
                                            // the password, which also disables submit through
                                            // PasswordWatcher.
                                            case -414:
                                                LoadingDialog.dismiss();
                                                if (mLoginView != null) {
                                                    mLoginView.showPopErr(result.getError());
                                                }
                                                mPassWordEditText.setText("");
                                                hideProgress();
                                                break;

                                            // -418 sends the host to transform(3, 1, null) and
                                            // still shows the server error as a toast.
                                            case -418:
                                                if (mFragmentSwitcher != null) {
                                                    mFragmentSwitcher.transform(3, 1, null);
                                                }
                                                LoadingDialog.dismiss();
                                                ToastHelper.showError(mApplicationContext, result.getError());
                                                hideProgress();
                                                break;

                                            default:
                                                LoadingDialog.dismiss();
                                                ToastHelper.showError(mApplicationContext, result.getError());
                                                hideProgress();
                                                break;
                                        }
                                    }

                                    // Request failure resets the UI with a generic send-failed
                                    // message.
                                    @Override
                                    public void onError(Throwable error) {
                                        LoadingDialog.dismiss();
                                        ToastHelper.showError(mApplicationContext, AppResources.StringRes.one_login_str_send_faild);
                                        hideProgress();
                                    }
                                });
                            }
                        }, 10);
                        break;

                    // Any non-zero key response ends the attempt with the server's error text.
                    default:
                        LoadingDialog.dismiss();
                        ToastHelper.showError(mApplicationContext, result.getError());
                        hideProgress();
                        break;
                }
            }

            @Override
            public void onError(Throwable error) {
                LoadingDialog.dismiss();
                ToastHelper.showError(mApplicationContext, AppResources.StringRes.one_login_str_send_faild);
                hideProgress();
            }
        });
    }

    /**
     * True fills the password field from LoginConfig.getPhone(); false sets the hint and clears
     * it. Both focus the password field, and both setText calls fire PasswordWatcher.
     */
    private void trans(boolean b) {
        if (b) {
            mPassWordEditText.setText(LoginConfig.getPhone());
            mPassWordEditText.requestFocus();
        } else {
            mPassWordEditText.setHint(mApplicationContext.getString(AppResources.StringRes.one_login_str_please_pw));
            mPassWordEditText.setText("");
            mPassWordEditText.requestFocus();
        }
    }

    /**
     * Making submit unclickable stops repeated requests while one is in flight; hideProgress
     * restores it.
     */
    private void showProgress() {
        mNextTextView.setClickable(false);
        mLoadingContainer.setVisibility(View.VISIBLE);
        mLoadingAnimation.start();
    }

    /**
     * Called on every failure path; with the success, 1003 and -418 results, the button stays
     * unclickable unless the host moves on.
     */
    private void hideProgress() {
        mNextTextView.setClickable(true);
        mLoadingAnimation.stop();
        mLoadingContainer.setVisibility(View.INVISIBLE);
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
     * 点击登录按钮后，验证密码
     */
    class LoginClickListener implements View.OnClickListener {

        /**
         * Tracks an analytics event, then either shows the empty error popup or starts the login
         * with the field's text.
         */
        @Override
        public void onClick(View view) {
            OmegaSDK.trackEvent("tone_p_x_login_next_ck");
            String pw = mPassWordEditText.getText().toString();
            // LoginConfig.isValidPassword decides; the same rule drives the submit state in
            // PasswordWatcher.
            if (!LoginConfig.isValidPassword(pw)) {
                if (mLoginView != null) {
                    mLoginView.showPopErr("");
                }
            } else {
                showProgress();

                // 隐藏错误信息
                if (mLoginView != null) {
                    mLoginView.hidePopErr();
                }

                loginByPW(mApplicationContext, mLat, mLng, mData, pw);
            }
        }
    }

    /**
     * Switches the password field between masked and plain text; isShow holds the current mode and
     * starts false, meaning masked.
     */
    class PasswordToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (isShow) {
                // 切换为隐藏
                int index = mPassWordEditText.getSelectionEnd();
                mPassWordEditText.setTransformationMethod(new PasswordTransformationMethod());
                mPassWordEditText.setSelection(index);
                mPasswordBtn.setImageResource(AppResources.DrawableRes.one_login_img_card_icon_login_password_hide_3x);
                isShow = false;
            } else {
                // 切换为显示
                int index = mPassWordEditText.getSelectionEnd();
                mPassWordEditText.setTransformationMethod(null);
                mPassWordEditText.setSelection(index);
                // Icon reflects the new mode; an analytics event is tracked only when switching to
                // visible.
                mPasswordBtn.setImageResource(AppResources.DrawableRes.one_login_img_card_icon_login_password_display_3x);
                OmegaSDK.trackEvent("tone_p_x_pswd_clear_ck");
                isShow = true;
            }
        }
    }

    /**
     * Keeps submit enabled only while the password passes isValidPassword, and shows the toggle
     * only for non-empty text.
     */
    private class PasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // This overwrites whatever mPhoneWatcher last set, so a valid password enables submit
            // even if the phone check had disabled it.
            if (LoginConfig.isValidPassword(editable.toString())) {
                mNextTextView.setEnabled(true);
            } else {
                mNextTextView.setEnabled(false);
            }
            mPasswordBtn.setVisibility(TextUtils.isEmpty(editable)?View.INVISIBLE:View.VISIBLE);
        }
    }

    /**
     * Returning false from onCreateActionMode cancels the action mode, so no copy/paste menu
     * appears on the fields using it.
     */
    class NoOpActionModeCallback implements android.view.ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(android.view.ActionMode mode,
                                          android.view.Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(android.view.ActionMode mode,
                                           android.view.Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(android.view.ActionMode mode,
                                           android.view.MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(android.view.ActionMode mode) {
        }
    }

    /**
     * Removes the spaces the formatter inserts, e.g. "139 1234 5678" becomes "13912345678".
     */
    private String getNormalPhone() {
        return mPhoneEditTxt.getText().toString().replaceAll(" ", "");
    }

    /**
     * Decides submit state from the phone field and shows a count error for numbers that cannot be
     * valid.
     */
    class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Any edit clears the error popup first; it may be shown again below.
            String phone = getNormalPhone();
            if (mLoginView != null) {
                mLoginView.hidePopErr();
            }

            // Empty input disables submit without showing an error.
            if (TextUtils.isEmpty(phone)) {
                mNextTextView.setEnabled(false);
                return;
            }

            ECountryCode country = PhoneUtils.getCountry();
            // For UAS only the length counts: exactly 10 digits enables submit, any other length
            // disables it, with no popup.
            if (country == ECountryCode.UAS) {
                // 美国手机号10位
                if(phone.length() == 10) {
                    mNextTextView.setEnabled(true);
                } else {
                    mNextTextView.setEnabled(false);
                }

                return;
            }

            // 中国手机号11位
            if (!PhoneNumberValidator.isValidPhone(phone)) {
                // For every other country the number must pass PhoneNumberValidator and be 11
                // digits long.
                mNextTextView.setEnabled(false);
                // The popup appears for a rejected number that does not start with "1" or already
                // has 11 digits; e.g. a partial "1391234" only disables submit.
                if (!phone.startsWith("1") || phone.length() == 11) {
                    if (mLoginView != null) {
                        mLoginView.showPopErr(getString(AppResources.StringRes.one_login_str_phone_number_count_error));
                    }
                }
            } else if (phone.length() == 11) {
                // Valid and exactly 11 digits; a valid shorter value keeps submit disabled.
                mNextTextView.setEnabled(true);
            } else {
                mNextTextView.setEnabled(false);
            }
        }
    }

    /**
     * Caches the row's TextView in the view's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView phoneHistory;
    }

    /**
     * Suggests saved numbers for the phone field; the fragment never assigns an instance of it.
     */
    @Deprecated
    class PhoneHistoryAdapter extends ArrayAdapter<String> implements Filterable {

        protected PhoneHistoryAdapter() {
            super(null, 0);
        }

        /**
         * For each suggestion in full-number mode, the index of its one differing character, in
         * the same order as the filtered list.
         */
        private LinkedList<Integer> matchIndexes;
        /**
         * Set by performFiltering and read by getView to choose between plain and highlighted
         * text.
         */
        private boolean fullNumberMatch;
        /**
         * Used by getView for the activity to inflate with and the phone field's size.
         */
        CardPasswordLoginFragment fragment;

        /**
         * Each call returns a new Filter, whose methods share the adapter's matchIndexes and
         * fullNumberMatch fields.
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    Log.d("MyArrayAdapter", "publishResults");
                    // Only the first match is kept, so the list shows at most one suggestion; no
                    // match invalidates the list.
                    if (results != null && results.count > 0) {
                        clear();
                        LinkedList<String> filters = (LinkedList<String>) results.values;
                        addAll(new String[] { filters.getFirst() });
                        notifyDataSetChanged();
                    } else {
                        notifyDataSetInvalidated();
                    }
                }

                @Override
                protected FilterResults performFiltering(CharSequence filter) {
                    Log.d("MyArrayAdapter", "performFiltering");
                    String filterString = String.valueOf(filter);
                    Log.d("MyArrayAdapter", filterString);
                    LinkedList<String> filterList = new LinkedList<String>();

                    // Limit is the length of a fully spaced number: 13 characters by default, 12
                    // for UAS.
                    int limit = "130 0000 0000".length();
                    if (PhoneUtils.getCountry() == ECountryCode.UAS) {
                        limit = "110 000 8001".length();
                    }
                    // Shorter input is a prefix search over PhoneUtils.getCountryPhones(),
                    // compared character by character including spaces.
                    if (filterString.length() < limit) {
                        fullNumberMatch = false;
                        for (String phone : PhoneUtils.getCountryPhones()) {
                            if (phone.startsWith(filterString)) {
                                filterList.add(phone);
                            }
                        }
                    } else {
                        // Input at full length looks for saved numbers that differ in exactly one
                        // of the first limit characters.
                        fullNumberMatch = true;
                        matchIndexes.clear();
                        for (String phone : PhoneUtils.getCountryPhones()) {
                            char[] filters = filterString.toCharArray();
                            char[] phones = phone.toCharArray();
                            int diffCount = 0;
                            int diffAt = -1;
                            int j;
                            // Stops early once a second difference is found, which leaves j below
                            // limit and rejects the number.
                            for (j = 0; j < limit; j++) {
                                if (filters[j] != phones[j]) {
                                    diffCount++;
                                    diffAt = j;
                                }
                                if (diffCount > 1) {
                                    break;
                                }
                            }
                            // Example: input "139 1234 5678" against stored "139 1234 5679"
                            // differs only at index 12, so the number is added with index 12.
                            if (j == limit && diffCount == 1) {
                                filterList.add(phone);
                                matchIndexes.add(diffAt);
                            }
                        }
                    }

                    FilterResults result = new FilterResults();
                    result.values = filterList;
                    result.count = filterList.size();
                    return result;
                }
            };
        }

        /**
         * Inflates a row sized like the phone field, then shows the number, highlighting the
         * differing character in full-number mode.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.d("MyArrayAdapter", "getView");
            Log.d("MyArrayAdapter", "position：" + position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(fragment.mActivity).inflate(AppResources.LayoutRes.one_login_layout_v_autov, null);
                holder = new ViewHolder();
                holder.phoneHistory = (TextView) convertView.findViewById(AppResources.IdRes.phone_history);

                if (holder.phoneHistory != null) {
                    ViewGroup.LayoutParams params = holder.phoneHistory.getLayoutParams();
                    if (params != null) {
                        Log.d(TAG, "before, height: " + params.height + "width: " + params.width);
                        // Copies the phone field's layout height and width onto the row's text so
                        // suggestions line up with it.
                        params.height = fragment.mPhoneEditTxt.getLayoutParams().height;
                        params.width = fragment.mPhoneEditTxt.getLayoutParams().width;
                        Log.d(TAG, "after, height: " + params.height + "width: " + params.width);
                    }
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String phone = String.valueOf(getItem(position));
            Log.d("MyArrayAdapter", phone);
            // Highlighting applies only to positions that have a recorded index; others show the
            // plain number.
            if (fullNumberMatch) {
                if (position < matchIndexes.size()) {
                    int differentAt = matchIndexes.get(position);
                    StringBuilder builder = new StringBuilder();
                    // Splits around the differing index and wraps that one character in a red font
                    // tag; for index 12 of "139 1234 5679" only the final 9 is red.
                    builder.append(phone.substring(0, differentAt));
                    builder.append("<font color='red'>").append(phone.charAt(differentAt))
                            .append("</font>");
                    builder.append(phone.substring(differentAt + 1, phone.length()));
                    holder.phoneHistory.setText(Html.fromHtml(builder.toString()));
                } else {
                    holder.phoneHistory.setText(getItem(position));
                }
            } else {
                holder.phoneHistory.setText(getItem(position));
            }

            return convertView;
        }
    }
}
