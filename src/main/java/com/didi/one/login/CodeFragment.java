/*
 * Runs the verification-code login screen: it shows the saved phone number, a resend countdown, a
 * code input and, for new users, a terms tip, and trades a code for a login token. Two paths lead
 * to login. A code typed in, or filled from the SMS content provider while resumed, goes through
 * startLogin to getToken. The not-received link asks the server for a code and hands it to
 * SmsHelper.sendSms; SmsHandler messages then set isSendSms or isTakeCode, and the next onResume
 * consumes them through autoLogin and getTokenForServerCode, which polls while the server answers
 * -302. Observers registered in onAttach and onActivityCreated are released in onDestroy.
 */
package com.didi.one.login;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.phone.PhoneNumberValidator;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.phone.SoundEngine;
import com.didi.one.login.resources.AppResources;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.store.SmsCodeObserver;
import com.didi.one.login.utils.SmsHelper;
import com.didi.one.login.utils.SmsManager;
import com.didi.one.login.view.CodeInputView;
import com.didi.one.login.view.LoadingDialog;
import com.didi.one.login.web.Session;
import com.didi.one.login.web.SessionListener;
import com.didi.one.login.web.SessionListenerHolder;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class CodeFragment extends Fragment {
    private static final String TAG = "CodeFragment";
    /**
     * User-type value from LoginStore.getUserType() that marks a new user; it decides whether the
     * terms tip is visible and which analytics event names are sent.
     */
    private static final String NEW_USER = "1";


    /**
     * Passed as the Session token when the terms tip is tapped; being public, static and
     * non-final, other code may assign a different address before the tap.
     */
    public static String TAXI_SERVICE_TERM_WEB_URL = "http://static.taxi-service.example/webapp/pages/service-items.html";

    /**
     * One shared listener for every voice dialog this fragment shows; its onCancel path requests a
     * voice call.
     */
    private VoiceDialogListener mVoiceListener = new VoiceDialogListener();

    /**
     * Content observer on the SMS provider, registered in onAttach and unregistered in onDestroy;
     * it pushes received codes into mCodeInputView.
     */
    private SmsCodeObserver mCodeGetter;
    private TextView mPhoneNumberTextView;
    private TextView mRetryBtn;
    private TextView mTips;
    private CodeInputView mCodeInputView;

    private TextView mNotReceived;
    /**
     * Created in onActivityCreated or doFetchCode only when null and then reused, so one timer
     * drives mRetryBtn.
     */
    private CodeCountDownTimer mTimeCount = null;
    /**
     * Code returned by fetchServerCode; read by autoLogin and by the FETCH_TOKEN_R retry.
     */
    public String mSmsCode;
    /**
     * Last mSmsCode that autoLogin submitted, so a repeated onResume with the same code does not
     * start a second token request.
     */
    public String mOldSmsCode;

    /**
     * Watches the outgoing SMS; unregistered by mSmsListener after its first result while
     * attached, or in onDestroy.
     */
    private SmsManager.SmsObserver mSmsObserver;
    private SmsManager.SmsListener mSmsListener;

    /**
     * True from onResume until onStop; auto-filled codes are ignored while it is false.
     */
    private boolean mIsResumed = false;

    /**
     * Set by SmsHandler once the sent SMS reports a state; onResume clears it together with
     * isTakeCode and then calls autoLogin.
     */
    public boolean isSendSms = false;
    /**
     * Set 500 ms after the server code arrives; onResume does not clear it on its own branch, so
     * each later resume calls autoLogin again, which then skips an already-used code.
     */
    public boolean isTakeCode = false;
    /**
     * Count of -302 retries in getTokenForServerCode; reset to 0 each time the not-received link
     * is tapped.
     */
    public int tryTimes = 0;
    /**
     * Bound to the Looper of the thread that constructs the fragment; holds the fragment only
     * weakly.
     */
    public SmsHandler mSmsHandler = new SmsHandler(this);

    /**
     * Drives the resend button: disabled with a seconds count while running, re-enabled when
     * finished. It holds the fragment weakly and checks isAdded before using resources, because
     * ticks can still arrive after the fragment is gone.
     */
    static class CodeCountDownTimer extends CountDownTimer {

        WeakReference<CodeFragment> fragmentRef;

        public CodeCountDownTimer(long millisInFuture,long countDownInterval,
                                  CodeFragment fragment) {
            super(millisInFuture, countDownInterval);
            fragmentRef = new WeakReference<CodeFragment>(fragment);
        }

        @Override
        public void onFinish() {
            CodeFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // getString and getResources need an attached fragment, so the button is only updated
            // while isAdded is true.
            if (fragment.mRetryBtn != null) {
                if (fragment.isAdded()) {
                    fragment.mRetryBtn.setEnabled(true);
                    fragment.mRetryBtn.setText(fragment.getString(AppResources.string.one_login_str_send_retry));
                    fragment.mRetryBtn.setTextColor(fragment.getResources().getColor(AppResources.color.one_login_color_dark_gray));
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

            CodeFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            if (fragment.mRetryBtn != null) {
                if (!fragment.isAdded()) {
                    return;
                }
                fragment.mRetryBtn.setEnabled(false);
                // Whole seconds left, truncated: 59999 ms gives 59.
                int sed = (int) (millisUntilFinished / 1000);
                // The not-received link appears once 20 seconds have passed. With the 60000 ms
                // wait the limit is 40, so a tick with 39500 ms left (39) shows it; accounts in
                // America never see it. This class does not hide it again.
                if (sed <= ((fragment.waitMilliSecond / 1000) - 20) && !AmericanAccount.isInAmerican()) {
                    fragment.mNotReceived.setVisibility(View.VISIBLE);
                }
                fragment.mRetryBtn.setText(String.format(fragment.getString(AppResources.string.one_login_str_resend_str2), sed));
                fragment.mRetryBtn.setTextColor(fragment.getResources().getColor(AppResources.color.one_login_color_setting_item_gray));
            }
        }
    }

    /**
     * Full resend wait in ms; also the base of the 20-second limit for the not-received link in
     * onTick.
     */
    private long waitMilliSecond = 60 * 1000;
    /**
     * Makes one entered code start at most one getToken request; cleared when that request answers
     * or when no activity is attached.
     */
    private boolean isFetchCode = false;
    /**
     * Application context from onAttach, used by callbacks that may run after the fragment has
     * detached.
     */
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(AppResources.layout.one_login_layout_f_code, container, false);
        mPhoneNumberTextView = (TextView) v.findViewById(AppResources.id.login_phone_number);
        // Shows the phone saved by earlier login steps, formatted by PhoneUtils.
        mPhoneNumberTextView.setText(PhoneUtils.formatPhone(PhoneUtils.getSavedPhone()));
        mRetryBtn = (TextView) v.findViewById(AppResources.id.login_retry);
        mRetryBtn.setOnClickListener(new FetchCodeListener());
        mNotReceived= (TextView) v.findViewById(AppResources.id.login_code_not_received);
        mNotReceived.setOnClickListener(new CodeNotReceivedListener());
        mCodeInputView = (CodeInputView) v.findViewById(AppResources.id.code_input);
        // A completed code, typed by hand or filled via mCodeGetter, starts login.
        mCodeInputView.setInputCompleteListener(new CodeInputView.CompleteListener() {
            @Override
            public void onComplete(String code) {
                startLogin(code);
            }
        });

        mTips = (TextView) v.findViewById(AppResources.id.login_law);
        mTips.setOnClickListener(new TermsClickListener());
        // New users see the terms tip; others get INVISIBLE, which still keeps its layout space.
        if (NEW_USER.equals(LoginStore.getUserType())) {
            mTips.setVisibility(View.VISIBLE);
        } else {
            mTips.setVisibility(View.INVISIBLE);
        }

        if (NEW_USER.equals(LoginStore.getUserType())) {
            OmegaSDK.trackEvent("tone_p_x_account_code_sw");
        } else {
            OmegaSDK.trackEvent("tone_p_x_account_reliefcode_sw");
        }

        return v;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application context outlives this fragment, so the observer and later callbacks do
        // not hold the Activity.
        mContext = context.getApplicationContext();
        mCodeGetter = new SmsCodeObserver(new Handler(), mContext, new SmsCodeObserver.OnCodeListener() {
            @Override
            public void onCodeReceived(String code) {
                Log.d("code", code);
                // Only a resumed screen takes the code; otherwise the received code is only
                // logged.
                if (mIsResumed) {
                    mCodeInputView.setCode(code);
                }
            }
        });
        // notifyForDescendants is true, so changes to any row under the SMS URI are reported.
        mContext.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, mCodeGetter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here, before initSmsListener, because both are passed to SmsHelper.sendSms in
        // getServerCode.
        mSmsObserver = new SmsManager.SmsObserver(mContext , new Handler());
        if (getActivity() != null && getActivity()  instanceof LoginActivity) {
            ((LoginActivity) getActivity()).hidePopErr();

        }
        initSmsListener();
        // Starts the resend countdown as soon as the screen is ready, creating the timer only if
        // none exists yet.
        if (mTimeCount == null) {
            mTimeCount = new CodeCountDownTimer(waitMilliSecond, 1000, this);
        }
        mTimeCount.start();
        Bundle args = getArguments();
        // Arguments can request the voice-call dialog at once; the activity's flag is cleared with
        // setShowVoiceDial(false, "") and the dialog shows the key_voice_dial_content text.
        if (args != null) {
            boolean showDialog = args.getBoolean("key_show_voice_dial", false);
            if (showDialog) {
                if (getActivity() != null && getActivity()  instanceof LoginActivity) {
                    ((LoginActivity) getActivity()).setShowVoiceDial(false, "");
                }

                String content = args.getString("key_voice_dial_content");
                voiceDialog(content);
            }
        }
        mCodeInputView.setFocus(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isSendSms = false;
        if (mContext != null) {
            // Releases the SMS listener and both observers through mContext, since the fragment
            // may already be detached.
            SmsHelper.removeSmsListener(mSmsListener);
            SmsHelper.unregisterSmsObserver(mContext, mSmsObserver);
            if (mCodeGetter != null) {
                mContext.getContentResolver().unregisterContentObserver(mCodeGetter);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsResumed = true;
        // isSendSms wins over isTakeCode: its branch clears both flags before autoLogin, while the
        // isTakeCode branch leaves its flag set; mOldSmsCode keeps the repeat calls from
        // resubmitting a code.
        if (isSendSms) {

            Log.d(TAG, "onResume sendsms");
            isSendSms = false;
            isTakeCode = false;
            autoLogin();

        } else if(isTakeCode){
            Log.d(TAG, "onResume takeCode");
            autoLogin();

        }
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared in onStop, not onPause, so codes still fill the input while the screen is paused
        // but visible.
        mIsResumed = false;
    }

    /**
     * Static with a weak reference so queued or delayed messages, such as the 3-second FETCH_TOKEN_R retry,
     * do not keep a destroyed fragment alive. Messages arriving after collection are dropped.
     */
    private static class SmsHandler extends Handler {

        WeakReference<CodeFragment> fragmentRef;

        SmsHandler(CodeFragment fragment) {
            fragmentRef = new WeakReference<CodeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages that arrive after the fragment has been collected are dropped.
            final CodeFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                // 9000 (SMS type 1) and 9001 (any type but 2) both mark the SMS as sent; -9000
                // (type 2) and AUTO_LOGIN_TIP only log.
                case 9000:
                    Log.d(TAG, "[SmsHandler] sending | send success");
                    // used for auto login
                    fragment.isSendSms = true;
                    break;
                case 9001:
                    Log.d(TAG, "[SmsHandler] sending | send success");
                    fragment.isSendSms = true;
                    break;
                case LoginActivity.TAKE_CODE:
                    Log.d(TAG, "[SmsHandler] take code");
                    fragment.isTakeCode = true;
                    break;
                case LoginActivity.FETCH_TOKEN_R:

                    Log.d(TAG, "[SmsHandler] fetch_token_r");
                    // Retries with the stored mSmsCode; the message carries no code of its own.
                    fragment.getTokenForServerCode(fragment.mSmsCode);
                    break;
                case -9000:
                    Log.d(TAG, "[SmsHandler] send failed");
                    break;
                case LoginActivity.AUTO_LOGIN_TIP:
                    Log.d(TAG, "[SmsHandler] auto login tip");

                    break;
            }
        }
    }



    /**
     * Asks the server for a code, then has SmsHelper send the response's content to its target
     * number. A success without a code only closes dialogs, and an error also shows a failure
     * toast; in both cases no SmsHandler flag is set, so onResume does not auto-login.
     */
    private void getServerCode(String phone){
        LoginStore.getInstance().fetchServerCode(mContext, phone, new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo respose) {
                Log.d(TAG, "getServerCode onSuccess: " + respose);
                if (respose != null && !TextUtils.isEmpty(respose.getCode())) {
                    mSmsCode = respose.getCode();
                    // mSmsObserver reports the outgoing message to mSmsListener, which posts the
                    // 9000, 9001 or -9000 message.
                    SmsHelper.sendSms(mContext, respose.getTarget_number(), respose.getContent(), mSmsObserver, mSmsListener);
                    // After 500 ms isTakeCode is set even if no SMS state has arrived, so the next
                    // onResume still tries autoLogin.
                    mSmsHandler.sendEmptyMessageDelayed(LoginActivity.TAKE_CODE, 500);

                } else {
                    DialogHelper.dismissAll();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "getServerCode onFail: " + e);
                DialogHelper.dismissAll();
                ToastHelper.showError(mContext, AppResources.string.one_login_str_send_faild);
            }
        });
    }

    /**
     * Builds a one-shot listener: it reads the type column of the cursor's current row, closes the
     * cursor, posts a message for that type, then stops observing and removes itself.
     */
    private void initSmsListener() {
        mSmsListener = new SmsManager.SmsListener() {
            @Override
            public void onSmsLoaded(Cursor cursor) {
                int ty = cursor.getInt(cursor.getColumnIndex("type"));
                cursor.close();
                Log.d(TAG , "onSmsChanged type: " + ty);
                // Type 1 posts 9000 with a success toast when attached, 2 posts -9000, and any
                // other type posts 9001 unless one is already queued, so repeated reports collapse
                // into one message.
                switch (ty) {
                    case 1:
                        // 发送成功
                        if (isAdded()) {
                            Toast.makeText(mContext, getString(AppResources.string.one_login_str_send_success), Toast.LENGTH_SHORT).show();
                        }
                        mSmsHandler.sendEmptyMessage(9000);
                        break;
                    case 2:
                        // 发送失败
                        mSmsHandler.sendEmptyMessage(-9000);
                        break;
                    default:
                        if (!mSmsHandler.hasMessages(9001)) {
                            mSmsHandler.sendEmptyMessage(9001);
                        }
                        break;
                }

                // When detached, the observer stays registered until onDestroy unregisters it.
                if (isAdded()) {
                    SmsHelper.unregisterSmsObserver(mContext, mSmsObserver);
                }
                SmsHelper.removeSmsListener(mSmsListener);
            }
        };
    }

    /**
     * Trades the server-issued code for a token without user input. An empty code or a missing
     * activity does nothing. Negative errno values close dialogs, with -302 retried as described
     * below; 0 logs in; positive values only close dialogs.
     */
    private void getTokenForServerCode(String smsCode) {
        if (!TextUtils.isEmpty(smsCode)) {
            final String phone = PhoneUtils.getSavedPhone();

            Log.d(TAG, "[getTokenForServerCode]: " + smsCode);
            LoginActivity activity;
            if (getActivity() == null) {
                activity = null;
            } else {
                activity = ((LoginActivity) getActivity());
            }
            if (activity != null) {
                // The dialing code is 1 when isInAmerican() is true and 86 otherwise; it is sent
                // beside the saved country's own code.
                int code = activity.isInAmerican() ? 1 : 86;
                LoginStore.getInstance().fetchTokenV2(mContext, smsCode, phone, LoginStore.getLat(),
                        LoginStore.getLng(), 0, PhoneUtils.getCountry().getCountryCode(),
                        code, new ResultCallback<ResponseInfo>() {
                            @Override
                            public void onSuccess(ResponseInfo responseInfo) {
                                Log.d(TAG, "fetchTokenV2 onSuccess: " + responseInfo);
                                // An empty errno counts as -101. Other errno text must be numeric,
                                // because Integer.parseInt throws on it.
                                int errno = TextUtils.isEmpty(responseInfo.getErrno()) ? -101 : Integer.parseInt(responseInfo.getErrno());

                                if (errno < 0) {
                                    // -302 is retried through SmsHandler message FETCH_TOKEN_R every 3
                                    // seconds, at most 10 times (tryTimes 0..9), so polling stops
                                    // after about 30 seconds. CodeNotReceivedListener resets the
                                    // count.
                                    if (errno == -302) {
                                        // retry fetching the token a limited number of times
                                        if (tryTimes < 10) {
                                            tryTimes++;
                                            mSmsHandler.sendEmptyMessageDelayed(
                                                    LoginActivity.FETCH_TOKEN_R, 3 * 1000);

                                        } else {
                                            LoadingDialog.dismiss();
                                            DialogHelper.dismissAll();
                                        }
                                    } else {
                                        DialogHelper.dismissAll();
                                    }
                                    // Runs after every negative errno, so the loading dialog also
                                    // closes when a retry has just been queued.
                                    if (getActivity() != null) {
                                        LoadingDialog.dismiss();
                                    }
                                } else if (errno == 0) {
                                    // Success saves the phone again and logs in with the location
                                    // and nested bundle kept by CoreController, or with empty lat
                                    // and lng and a null bundle when none is stored.
                                    PhoneUtils.savePhone(PhoneUtils.getSavedPhone());
                                    String lat = "";
                                    String lng = "";
                                    Bundle bundle = null;
                                    Bundle loginBundle = CoreController.getLoginBundle();
                                    if (loginBundle != null) {
                                        lat = loginBundle.getString("key_lat");
                                        lng = loginBundle.getString("key_lng");
                                        bundle = loginBundle.getBundle("key_bundle");
                                    }
                                    // With no attached activity the token arrives but performLogin
                                    // is not called.
                                    if (getActivity() != null) {
                                        LoginActivity activity = (LoginActivity) getActivity();
                                        activity.hidePopErr();
                                        CoreController.performLogin(activity, lat, lng, bundle);
                                    }
                                    DialogHelper.dismissAll();
                                } else {
                                    DialogHelper.dismissAll();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(TAG, "fetchToken onFail: " + e);

                                DialogHelper.dismissAll();
                                ToastHelper.showError(mContext, AppResources.string.one_login_str_net_work_fail);
                                LoadingDialog.dismiss();
                            }
                        });
            }
        }
    }


    /**
     * Trades a user-entered code for a token behind a loading dialog. isFetchCode is cleared on
     * every outcome, so the next completed code can start a new request.
     */
    private void getToken(String code) {
        if (!TextUtils.isEmpty(code)) {
            final String phone = PhoneUtils.getSavedPhone();

            final LoginActivity activity = (LoginActivity) getActivity();
            if (activity == null) {
                isFetchCode = false;

            } else {
                LoadingDialog.show(activity, getString(AppResources.string.one_login_str_logining), false);
                int countryCode = activity.isInAmerican() ? 1 : 86;
                LoginStore.getInstance().fetchTokenV2(activity, code, phone, LoginStore.getLat(), LoginStore.getLng(), 0, PhoneUtils.getCountry().getCountryCode(), countryCode, new ResultCallback<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo resp) {
                        Log.d(TAG, "fetchTokenV2 onSuccess: " + resp);
                        // The input is cleared on any answer, so a rejected code can be typed
                        // again.
                        mCodeInputView.clear();
                        isFetchCode = false;

                        int errno = TextUtils.isEmpty(resp.getErrno()) ? -101 : Integer.parseInt(resp.getErrno());
                        // Any nonzero errno, including -101 for an empty one, logs a status 0
                        // event and shows resp.getError(): as a popup on the activity for -302,
                        // and as an error toast for all others.
                        if (errno != 0) {
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("status", 0);
                            OmegaSDK.trackEvent("tone_p_x_code_autologin_ck", params);

                            DialogHelper.dismissAll();
                            if (errno == -301) {
                                ToastHelper.showError(mContext, resp.getError());
                            } else if (errno == -302) {
                                activity.showPopErr(resp.getError());
                            } else if (errno == -408) {
                                ToastHelper.showError(mContext, resp.getError());
                            } else {
                                ToastHelper.showError(mContext, resp.getError());
                            }
                            LoadingDialog.dismiss();
                        } else {//正常的token

                            // Success logs a status 1 event, saves the phone, hides the popup
                            // error and performs login with the stored location.
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("status", 1);
                            OmegaSDK.trackEvent("tone_p_x_code_autologin_ck", params);

                            PhoneUtils.savePhone(PhoneUtils.getSavedPhone());
                            String lat = "";
                            String lng = "";
                            Bundle loginBundle = CoreController.getLoginBundle();
                            if (loginBundle != null) {
                                lat = loginBundle.getString("key_lat");
                                lng = loginBundle.getString("key_lng");
                                loginBundle.getBundle("key_bundle");
                            }
                            activity.hidePopErr();
                            CoreController.performLogin(activity, lat, lng, loginBundle);

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "fetchToken onFail: " + e);

                        // A network failure also resets isFetchCode and the input, and shows a
                        // network error.
                        isFetchCode = false;
                        mCodeInputView.clear();
                        DialogHelper.dismissAll();
                        ToastHelper.showError(mContext, AppResources.string.one_login_str_net_work_fail);
                        LoadingDialog.dismiss();
                    }
                });
            }
        }
    }


    /**
     * Resend button: restarts the countdown, requests a new code and records a user-type-specific
     * event.
     */
    class FetchCodeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Log.d(TAG, "FetchCodeListener onClick");
            doFetchCode();
            if (NEW_USER.equals(LoginStore.getUserType())) {
                OmegaSDK.trackEvent("tone_p_x_code_resend_ck");
            } else {
                OmegaSDK.trackEvent("tone_p_x_reliefcode_resend_ck");
            }
        }
    }

    private void doFetchCode() {
        if (mTimeCount == null) {
            mTimeCount = new CodeCountDownTimer(waitMilliSecond, 1000, this);
        } else {
            // Calling onTick with the full wait updates the button at once, disabled and showing
            // 60 seconds, before start() schedules the real ticks.
            mTimeCount.onTick(waitMilliSecond);
        }
        // start() sets a fresh end time, so the countdown runs from the full wait again.
        mTimeCount.start();


        LoginActivity activity = (LoginActivity) getActivity();
        if (activity != null) {
            int countryCode = activity.isInAmerican() ? 1 : 86;
            // A failed request is ignored; only the countdown keeps running.
            CoreController.fetchSmsCode(mContext, PhoneUtils.getCountry().getCountryCode(), countryCode, true, new CoreController.SmsCodeCallback() {
                @Override
                public void onFail() {

                }

                @Override
                public void onSuccess(ResponseInfo resp) {

                    int errno;

                    // A null errno counts as -101, which falls to the default case.
                    if (resp.getErrno() != null) {
                        errno = Integer.valueOf(resp.getErrno());
                    } else {
                        errno = -101;
                    }
                    switch (errno) {
                        case 0:

                            break;
                        // 1002 offers a voice call, using a built-in message when the server gives
                        // none.
                        case 1002:

                            if (TextUtils.isEmpty(resp.getError())){
                                resp.setError(getString(AppResources.string.one_login_str_didi_voice_check));
                            }

                            voiceDialog(resp.getError());
                            break;
                        // 1003 hands control to the activity through setPreStat(1, -1) and
                        // transform(5, -1).
                        case 1003:
                            if (getActivity() != null && getActivity() instanceof LoginActivity) {
                                LoginActivity loginActivity = (LoginActivity) getActivity();
                                loginActivity.setPreStat(1, -1);
                                loginActivity.transform(5,-1);
                            }
                            break;

                        // Other codes, including -101, show the server's error text or a generic
                        // tip.
                        default:
                            if (!TextUtils.isEmpty(resp.getError())) {
                                ToastHelper.showInfo(mContext, resp.getError());
                            } else {
                                ToastHelper.showInfo(mContext, AppResources.string.one_login_str_setvice_wander_tip);
                            }
                            break;
                    }
                }
            });

        }
    }

    /**
     * Entered from code completion; while isFetchCode is true, further completions are ignored
     * until the current getToken answers.
     */
    private void startLogin(String code) {
        if (!isFetchCode) {
            isFetchCode = true;
            SoundEngine.getInstance().play(AppResources.LoginResourceIds.one_login_sound_sfx_click);
            getToken(code);
        }
    }

    /**
     * Not-received link: resets the -302 retry count, shows a wait dialog and starts the
     * server-code path of getServerCode, SmsHandler flags and autoLogin on resume.
     */
    class CodeNotReceivedListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (NEW_USER.equals(LoginStore.getUserType())) {
                OmegaSDK.trackEvent("tone_p_x_code_notrcv_ck");
            } else {
                OmegaSDK.trackEvent("tone_p_x_reliefcode_notrcv_ck");
            }
            // reset retry count
            tryTimes = 0;

            // Nothing happens when detached, because getString needs an attached fragment.
            if (isAdded()) {
                Log.d(TAG, "ServerCodeListener onClick #1");
                String phone = PhoneUtils.getSavedPhone();
                if (getActivity() != null) {
                    DialogHelper.showDialog(getActivity(), getString(AppResources.string.one_login_str_getting_code_please_wait), false, null);
                }
                getServerCode(phone);
            }
        }
    }


    /**
     * Opens the terms by handing a Session to the registered SessionListener, with the activity, a
     * title string as the account and the terms address as the token. With no listener or no
     * activity the tap does nothing.
     */
    class TermsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            SessionListener listener = SessionListenerHolder.getListener();
            if (listener != null && getActivity() != null) {
                Session session = new Session();
                session.setActivity(getActivity());
                session.setAccount(mContext.getResources().getString(AppResources.string.one_login_str_law_web_title));
                session.setToken(TAXI_SERVICE_TERM_WEB_URL);
                listener.onSessionChanged(session);
            }
        }
    }

    /**
     * Both callbacks close all DialogHelper dialogs; only onCancel then calls verification to
     * request a voice call.
     */
    class VoiceDialogListener extends DialogHelper.EmptyDialogListener {

        @Override
        public void onDismiss() {
            super.onDismiss();
            DialogHelper.dismissAll();
        }

        @Override
        public void onCancel() {
            super.onCancel();
            DialogHelper.dismissAll();
            verification();
        }
    }


    private void showTokenFailButton(CommonDialog.IconType iconType, String url, String str) {
        if (isAdded() && getActivity() != null) {
            final DialogHelper dialog = new DialogHelper(getActivity());
            dialog.setIconType(iconType);
            dialog.setItems(url, str.split("&"));
            dialog.setButtonType(CommonDialog.ButtonType.ONE);
            dialog.setMessage(getResources().getString(AppResources.string.one_login_str_confirm));
            dialog.setListener(new DialogHelper.EmptyDialogListener() {
                @Override
                public void onShow() {
                    super.onShow();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 语音显示dialog
     */
    private void voiceDialog(String content) {
        // Skipped when detached; content is the second setButtons argument, and the dialog's
        // events go to mVoiceListener.
        if (isAdded() && getActivity() != null) {
            final DialogHelper dialog = new DialogHelper(getActivity());
            dialog.setButtonType(CommonDialog.ButtonType.TWO);
            dialog.setMessageRes(AppResources.string.one_login_str_confirm_btn);
            dialog.setButtons(null, content);
            dialog.setListener(mVoiceListener);
            dialog.show();
        }

    }

    /**
     * Requests a verification code call for the saved phone number.
     */
    private void verification() {

        String phone = PhoneUtils.getSavedPhone();

        LoginActivity activity = (LoginActivity) getActivity();
        if (activity != null) {
            int countryCode = activity.isInAmerican() ? 1 : 86;

            int useType = 1;
            boolean isCall = true;

            // An invalid saved number only shows a format error; no request is sent.
            if (PhoneNumberValidator.isValid(phone)) {
                LoginStore.getInstance().fetchSmsCode(mContext, phone, useType,
                        PhoneUtils.getCountry().getCountryCode(), countryCode, isCall,
                        new ResultCallback<ResponseInfo>() {
                            @Override
                            public void onSuccess(ResponseInfo respose) {
                                Log.d(TAG, "fetchSMSCode onSuccess: " + respose);
                                DialogHelper.dismissAll();
                                // Empty error text shows the call tip; non-empty text other than
                                // ok in any letter case is shown as is; ok itself shows nothing.
                                if (TextUtils.isEmpty(respose.getError())) {
                                    ToastHelper.showInfo(mContext, AppResources.string.one_login_str_didi_call_tip);

                                }
                                if (!TextUtils.isEmpty(respose.getError()) && !"ok".equals(respose.getError().toLowerCase())) {
                                    ToastHelper.showInfo(mContext, respose.getError());
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(TAG, "fetchSMSCode onFail: " + e);
                                DialogHelper.dismissAll();
                            }
                        });
            } else {
                ToastHelper.showError(mContext, AppResources.string.one_login_str_phone_type_error);

            }
        }
    }




    /**
     * Called from onResume after the server-code path. An invalid or empty saved phone shows an
     * error toast instead. A code is submitted once: an empty code or one equal to mOldSmsCode
     * does nothing.
     */
    private void autoLogin() {

        String phoneNumber = PhoneUtils.getSavedPhone();
        if (!TextUtils.isEmpty(phoneNumber) && PhoneNumberValidator.isValid(phoneNumber)) {
            if (!TextUtils.isEmpty(mSmsCode) && !mSmsCode.equals(mOldSmsCode)) {
                Log.d(TAG, "oldCode: " + mOldSmsCode);
                Log.d(TAG, "LoginActivity autoLogin");
                // Recorded before the request, so a resume while it runs does not submit the same
                // code again.
                mOldSmsCode = mSmsCode;
                // Closes the wait dialog from the not-received tap and shows a checking dialog,
                // which getTokenForServerCode closes when it finishes.
                DialogHelper.dismissAll();
                if (getActivity() != null) {
                    DialogHelper.showDialog(getActivity(), getString(AppResources.string.one_login_str_checking_please_wait), false, null);
                }
                getTokenForServerCode(mSmsCode);
            }
        } else {
            ToastHelper.showError(mContext, AppResources.string.one_login_str_phone_number_count_error);
        }
    }

}
