/*
 * Drives the SMS-code step of a card-style phone login. It covers typing a code, resending it,
 * falling back to a voice code, and having the server supply a code that the app sends by SMS
 * itself. A completed entry in the code input goes through startLogin and getToken to a token
 * request. On success the user moves to step 4 when the pop value marks a new user; otherwise the
 * finish-or-jump listener is called. For the "not received" path, getServerCode sends the server's
 * code, the SMS listener and SmsHandler set isSendSms or isTakeCode, and onResume reads those
 * flags to call autoLogin and getTokenForServerCode. The content observers registered in onAttach
 * and onActivityCreated are released in onDestroy.
 */
package com.didi.one.login.card.view.fragment;

import android.app.Activity;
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

import com.didi.one.login.AmericanAccount;
import com.didi.one.login.CoreController;
import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.TransformListener;
import com.didi.one.login.res.AppResources;
import com.didi.one.login.card.view.CardLoginView;
import com.didi.one.login.card.view.component.CardCodeInputView;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.phone.PhoneNumberValidator;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.phone.SoundEngine;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.store.SmsCodeObserver;
import com.didi.one.login.utils.SmsHelper;
import com.didi.one.login.utils.SmsManager;
import com.didi.one.login.view.LoadingDialog;
import com.didi.one.login.web.Session;
import com.didi.one.login.web.SessionListener;
import com.didi.one.login.web.SessionListenerHolder;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * desc: 卡片式登录 验证码输入 Fragment
 */
public class CardCodeFragment extends Fragment {
    public static final String TAG = "CardCodeFragment";

    /**
     * Value that marks a new user, compared with both LoginStore.getUserType() and
     * LoginStore.getPop().
     */
    private static final String NEW_USER = "1";
    /**
     * Passed as the session token by LawClickListener, with the law title as the session account.
     */
    public static String TAXI_SERVICE_TERM_WEB_URL = "http://static.taxi-service.example/webapp/pages/service-items.html";
    /**
     * Last server code that autoLogin acted on; a code equal to this one is skipped, so each code
     * triggers at most one automatic login.
     */
    public String mOldSmsCode;
    /**
     * Code supplied by the server in getServerCode; read by autoLogin and again by each
     * MSG_FETCH_TOKEN_R retry.
     */
    public String mSmsCode;
    /**
     * Set by SmsHandler when the sent SMS is reported as sent or pending; onResume consumes it and
     * clears isTakeCode too.
     */
    public boolean isSendSms = false;
    /**
     * Set by MSG_TAKE_CODE 500 ms after the SMS is handed off, so onResume still tries autoLogin
     * even if no send status arrives; only the isSendSms branch of onResume clears it.
     */
    public boolean isTakeCode = false;
    /**
     * Counts -302 retries in getTokenForServerCode, capped at 10; ServerCodeClickListener resets
     * it for each new server-code request.
     */
    public int tryTimes = 0;
    /**
     * Created in the field initializer, so the Handler binds to the looper of the thread that
     * constructs the fragment.
     */
    public SmsHandler mSmsHandler = new SmsHandler(this);
    /**
     * Application context taken in onAttach, used for toasts, SMS helpers and the content resolver
     * so they do not hold the activity.
     */
    private Context mContext;
    private TextView mPhoneNumberTextView;
    private TextView mRetryBtn;
    private TextView mNotReceived;
    private CardCodeInputView mCodeInputView;
    /**
     * Watches the SMS provider from onAttach until onDestroy and feeds any received code into the
     * input view.
     */
    private SmsCodeObserver mCodeGetter;
    protected FinishOrJumpListener mFinishOrJumpListener;
    // 发送验证码后，最长等待时间，60秒
    private long waitMilliSecond = 60 * 1000;
    private TextView mTips;
    /**
     * Built in onActivityCreated; passed to SmsHelper.sendSms and unregistered once the send
     * status is read or the fragment is destroyed.
     */
    private SmsManager.SmsObserver mSmsObserver;
    private SmsManager.SmsListener mSmsListener;
    /**
     * Single countdown shared by onActivityCreated and doFetchCode; it is reused instead of
     * recreated.
     */
    private CodeCountDownTimer mTimeCount = null;
    /**
     * True between onResume and onStop; gates auto-filling the code from incoming SMS.
     */
    private boolean mIsResumed = false;
    private LoginVoiceListener mVoiceListener = new LoginVoiceListener();
    /**
     * These three are taken from the host activity in onCreate and stay null if it does not
     * implement the interface, so every use checks for null.
     */
    protected CardLoginView mLoginView;
    protected TransformListener mFragmentSwitcher;
    protected Activity mActivity;
    /**
     * Guard set by startLogin so that only one manual token request runs at a time; every
     * completed or aborted request clears it.
     */
    private boolean isFetchCode = false;

    /**
     * 使用抓取到的验证码自动登录
     */
    private void autoLogin() {
        // Both the phone check and the code check must pass; an invalid saved phone shows an error
        // toast instead of logging in.
        String phone = PhoneUtils.getSavedPhone();
        if (!TextUtils.isEmpty(phone) && PhoneNumberValidator.isValid(phone)) {
            // Duplicate guard: if onResume calls this twice with the same mSmsCode, the second
            // call does nothing because mOldSmsCode already matches.
            if (!TextUtils.isEmpty(mSmsCode) && !mSmsCode.equals(mOldSmsCode)) {
                Log.d(TAG, "oldCode: " + mOldSmsCode);
                Log.d(TAG, "LoginPresenter autoLogin");
                mOldSmsCode = mSmsCode;
                DialogHelper.dismissAll();
                if (getActivity() != null) {
                    // The non-cancelable checking dialog stays up until getTokenForServerCode
                    // dismisses it through DialogHelper, possibly after several retries.
                    DialogHelper.showDialog(getActivity(), getString(AppResources.StringRes.one_login_str_checking_please_wait), false, null);
                }
                getTokenForServerCode(mSmsCode);
            }
        } else {
            ToastHelper.showError(mContext, AppResources.StringRes.one_login_str_phone_number_count_error);
        }
    }

    /**
     * 重新获取验证码
     */
    private void doFetchCode() {
        // If a timer exists, onTick(waitMilliSecond) redraws the button as disabled with 60
        // seconds left, and start() then runs the countdown again from the full wait.
        if (mTimeCount == null) {
            mTimeCount = new CodeCountDownTimer(waitMilliSecond, 1000, this);
        } else {
            mTimeCount.onTick(waitMilliSecond);
        }
        mTimeCount.start();

        if (mActivity != null) {
            // The country id is 1 in American mode and 86 otherwise; the same choice is repeated
            // before every request here.
            int countryId = AmericanAccount.isInAmerican() ? 1 : 86;
            CoreController.fetchSmsCode(mContext, PhoneUtils.getCountry().getCountryCode(), countryId, true,
                    new CoreController.SmsCodeCallback() {
                        @Override
                        public void onSuccess(ResponseInfo responseInfo) {
                            // A null errno becomes -101, which falls to the default branch and
                            // shows the server error or a generic tip.
                            int errorNo = responseInfo.getErrno() == null ? -101
                                    : Integer.valueOf(responseInfo.getErrno());
                            switch (errorNo) {
                                case 0:
                                    break;
                                // 1002 opens the voice dialog, with a default message when the
                                // server sends none; confirming it requests a voice code through
                                // verification().
                                case 1002:
                                    if (TextUtils.isEmpty(responseInfo.getError())) {
                                        responseInfo.setError(getString(AppResources.StringRes.one_login_str_didi_voice_check));
                                    }
                                    voiceDialog(responseInfo.getError());
                                    break;
                                // 1003 sets the login view's previous state to 1 and switches the
                                // flow with transform(1, 5).
                                case 1003:
                                    if (mLoginView != null) {
                                        mLoginView.setPreStat(1);
                                    }
                                    if (mFragmentSwitcher != null) {
                                        mFragmentSwitcher.transform(1, 5, null);
                                    }
                                    break;
                                default:
                                    if (!TextUtils.isEmpty(responseInfo.getError())) {
                                        ToastHelper.showInfo(mContext, responseInfo.getError());
                                    } else {
                                        ToastHelper.showInfo(mContext, AppResources.StringRes.one_login_str_setvice_wander_tip);
                                    }
                                    break;
                            }
                        }

                        // A failed request shows nothing; the countdown started above keeps
                        // running.
                        @Override
                        public void onFail() {
                        }
                    });
        }
    }

    private void getServerCode(final String phone) {
        // 用户手动获取验证码
        LoginStore.getInstance().fetchServerCode(mContext, phone, new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo response) {
                Log.d(TAG, "getServerCode onSuccess: " + response);
                // The server supplies the code, the target number and the SMS text. The app sends
                // the SMS itself, and mSmsObserver and mSmsListener report the send status. A
                // response without a code only closes the waiting dialog.
                if (response != null && !TextUtils.isEmpty(response.getCode())) {
                    mSmsCode = response.getCode();
                    SmsHelper.sendSms(mContext, response.getTarget_number(), response.getContent(), mSmsObserver, mSmsListener);
                    // The delayed MSG_TAKE_CODE sets isTakeCode, so the next onResume logs in with
                    // mSmsCode whether or not the send status was reported.
                    mSmsHandler.sendEmptyMessageDelayed(SmsHandler.MSG_TAKE_CODE, 500);
                } else {
                    DialogHelper.dismissAll();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the waiting dialog is closed and a send-failed error is shown;
                // mSmsCode keeps its earlier value.
                Log.d(TAG, "getServerCode onFail: " + e);
                DialogHelper.dismissAll();
                ToastHelper.showError(mContext, AppResources.StringRes.one_login_str_send_faild);
            }
        });
    }

    /*
     * 使用用户输入的验证码登录
     */
    private void getToken(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // The phone is read from saved state, not from the view; the request is made only while an
        // activity is available.
        final String phone = PhoneUtils.getSavedPhone();
        final Activity activity = getActivity();
        if (activity == null) {
            // Clearing the guard here lets a later completed input try again.
            isFetchCode = false;
            return;
        }
        LoadingDialog.show(getActivity(), getString(AppResources.StringRes.one_login_str_logining), false);
        int countryId = AmericanAccount.isInAmerican() ? 1 : 86;
        LoginStore.getInstance().fetchTokenV2(activity, code, phone, LoginStore.getLat(), LoginStore.getLng(), 0, PhoneUtils.getCountry().getCountryCode(), countryId,
                new ResultCallback<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo response) {

                        Log.d(TAG, "fetchTokenV2 onSuccess: " + response);
                        // The input is cleared on every response, so the user can type a new code
                        // after a failure.
                        mCodeInputView.clear();
                        isFetchCode = false;
                        // An empty errno becomes -101 and is handled as a failed login.
                        int errno = TextUtils.isEmpty(response.getErrno()) ? -101 : Integer.parseInt(response.getErrno());
                        if (errno != 0) {
                            //登录不成功
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("status", 0);
                            OmegaSDK.trackEvent("tone_p_x_code_autologin_ck", params);
                            DialogHelper.dismissAll();
                            // -301 shows the server text as a success toast, -302 shows it in the
                            // login view's popup error, and every other failure shows it as an
                            // error toast.
                            if (errno == -301) {
                                ToastHelper.showSuccess(mContext, response.getError());
                            } else if (-302 == errno) {
                                if (mLoginView != null) {
                                    mLoginView.showPopErr(response.getError());
                                }
                            } else if (errno == -408) {
                                ToastHelper.showError(mContext, response.getError());
                            } else {
                                ToastHelper.showError(mContext, response.getError());
                            }
                            LoadingDialog.dismiss();
                        } else {
                            // 登录成功
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("status", 1);
                            OmegaSDK.trackEvent("tone_p_x_code_autologin_ck", params);
                            final String newPhone = PhoneUtils.getSavedPhone();
                            // The saved phone is read and written back unchanged before the
                            // navigation below.
                            PhoneUtils.savePhone(newPhone);
                            Bundle bundle = CoreController.getLoginBundle();
                            if (bundle != null) {
                                bundle.getString("key_lat");
                                bundle.getString("key_lng");
                                bundle.getBundle("key_bundle");
                            }

                            if (mLoginView != null) {
                                mLoginView.hidePopErr();
                            }
                            ToastHelper.showSuccess(activity, AppResources.StringRes.one_login_str_login_success);
                            LoadingDialog.dismiss();

                            // 如果用户是新用户
                            if (NEW_USER.equals(LoginStore.getPop())) {
                                if (mFragmentSwitcher != null) {
                                    mFragmentSwitcher.transform(1, 4, null);
                                }
                            } else {
                                if (mFinishOrJumpListener != null) {
                                    mFinishOrJumpListener.onFinishOrJump();
                                }
                            }

                            // User info is fetched after navigation starts, with the login bundle,
                            // which may be null.
                            CoreController.fetchUserInfo(activity,bundle);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "fetchToken onFail: " + e);
                        isFetchCode = false;
                        mCodeInputView.clear();
                        DialogHelper.dismissAll();
                        ToastHelper.showError(mContext, AppResources.StringRes.one_login_str_net_work_fail);
                        LoadingDialog.dismiss();
                    }

                });
    }

    /*
     * 使用服务端下发的验证码登录
     */
    private void getTokenForServerCode(String code) {
        // Unlike getToken, this shows no loading dialog itself; autoLogin has already shown the
        // checking dialog before calling it.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        final String phone = PhoneUtils.getSavedPhone();
        Log.d(TAG, "[getTokenForServerCode]: " + code);
        if (mActivity == null) {
            return;
        }
        int countryId = AmericanAccount.isInAmerican() ? 1 : 86;
        LoginStore.getInstance().fetchTokenV2(mContext, code, phone, LoginStore.getLat(), LoginStore.getLng(), 0, PhoneUtils.getCountry().getCountryCode(), countryId,
                new ResultCallback<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo response) {
                        Log.d(TAG, "fetchTokenV2 onSuccess: " + response);
                        int errno = TextUtils.isEmpty(response.getErrno()) ? -101 : Integer.parseInt(response.getErrno());
                        // For -302, a retry is scheduled every 3 seconds while tryTimes is below
                        // 10: tryTimes runs 0 to 9, so 10 retries follow the first request, about
                        // 30 seconds in all. The checking dialog stays up until then.
                        if (errno < 0) {
                            if (errno == -302) {
                                if (tryTimes < 10) {
                                    tryTimes++;
                                    mSmsHandler.sendEmptyMessageDelayed(SmsHandler.MSG_FETCH_TOKEN_R, 3 * 1000);
                                } else {
                                    LoadingDialog.dismiss();
                                    DialogHelper.dismissAll();
                                }
                            } else {
                                // Any other negative errno closes the dialogs at once without a
                                // retry.
                                DialogHelper.dismissAll();
                            }
                            if (getActivity() != null) {
                                LoadingDialog.dismiss();
                            }
                        } else if (errno == 0) {
                            final String newPhone = PhoneUtils.getSavedPhone();
                            PhoneUtils.savePhone(newPhone);
                            Bundle bundle = CoreController.getLoginBundle();
                            if (bundle != null) {
                                bundle.getString("key_lat");
                                bundle.getString("key_lng");
                                bundle.getBundle("key_bundle");
                            }

                            if (getActivity() != null) {
                                if (mLoginView != null) {
                                    mLoginView.hidePopErr();
                                }
                                ToastHelper.showSuccess(mActivity, AppResources.StringRes.one_login_str_login_success);
                                LoadingDialog.dismiss();

                                // 如果用户是新用户
                                if (NEW_USER.equals(LoginStore.getPop())) {
                                    if (mFragmentSwitcher != null) {
                                        mFragmentSwitcher.transform(1, 4, null);
                                    }
                                } else {
                                    if (mFinishOrJumpListener != null) {
                                        mFinishOrJumpListener.onFinishOrJump();
                                    }
                                }
                                CoreController.fetchUserInfo(mActivity,bundle);
                            }
                            DialogHelper.dismissAll();
                        } else {
                            DialogHelper.dismissAll();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure ends the retry chain, because no further
                        // MSG_FETCH_TOKEN_R is queued.
                        Log.d(TAG, "fetchToken onFail: " + e);
                        DialogHelper.dismissAll();
                        ToastHelper.showError(mContext, AppResources.StringRes.one_login_str_net_work_fail);
                        LoadingDialog.dismiss();
                    }
                });
    }


    /**
     * Static, holding the fragment only weakly, so delayed messages (up to 3 seconds) do not keep
     * a destroyed fragment alive. Messages that arrive after it is collected are dropped.
     */
    private static class SmsHandler extends Handler {

        static final int MSG_SENT_FAILED = -9000;
        static final int MSG_SENT_SUCCESS = 9000;
        static final int MSG_PENDING = 9001;
        static final int MSG_FETCH_TOKEN_R = 2015;
        static final int MSG_AUTO_LOGIN_TIP = 2012;
        static final int MSG_TAKE_CODE = 2014;

        WeakReference<CardCodeFragment> fragmentRef;

        SmsHandler(CardCodeFragment fragment) {
            this.fragmentRef = new WeakReference<CardCodeFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only MSG_FETCH_TOKEN_R acts at once; the other messages only set flags or log, and
            // the flags are used at the next onResume.
            super.handleMessage(msg);
            CardCodeFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SENT_SUCCESS:
                // Pending and success are handled alike: either one marks the SMS as sent, so
                // onResume tries autoLogin.
                case MSG_PENDING:
                    Log.d(TAG, "[SmsHandler] sending | send success");
                    fragment.isSendSms = true;
                    break;
                case MSG_SENT_FAILED:
                    Log.d(TAG, "[SmsHandler] send failed");
                    break;
                case MSG_AUTO_LOGIN_TIP:
                    Log.d(TAG, "[SmsHandler] auto login tip");
                    break;
                case MSG_TAKE_CODE:
                    Log.d(TAG, "[SmsHandler] take code");
                    fragment.isTakeCode = true;
                    break;
                case MSG_FETCH_TOKEN_R:
                    Log.d(TAG, "[SmsHandler] fetch_token_r");
                    // Retries with the current mSmsCode; a newer server code fetched in the
                    // meantime is used instead.
                    fragment.getTokenForServerCode(fragment.mSmsCode);
                    break;
            }
        }
    }

    /*
     * 响应重新获取验证码事件
     */
    class FetchCodeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Restarts the countdown and requests a new code, then logs a click event chosen by
            // user type.
            Log.d(TAG, "FetchCodeListener onClick");
            doFetchCode();

            if (NEW_USER.equals(LoginStore.getUserType())) {
                OmegaSDK.trackEvent("tone_p_x_code_resend_ck");
            } else {
                OmegaSDK.trackEvent("tone_p_x_reliefcode_resend_ck");
            }
        }
    }

    /*
     * 验证码倒计时
     */
    static class CodeCountDownTimer extends CountDownTimer {
        /**
         * Weak reference, so a running timer does not keep the fragment alive after it is gone.
         */
        WeakReference<CardCodeFragment> fragmentRef;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval, CardCodeFragment fragment) {
            super(millisInFuture, countDownInterval);
            fragmentRef = new WeakReference<CardCodeFragment>(fragment);
        }

        @Override
        public void onFinish() {
            // Re-enables the retry button only while the fragment is added, since getString and
            // getResources need an attached fragment.
            CardCodeFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            if (fragment.mRetryBtn != null && fragment.isAdded()) {
                fragment.mRetryBtn.setEnabled(true);
                fragment.mRetryBtn.setText(fragment.getString(AppResources.StringRes.one_login_str_send_retry));
                fragment.mRetryBtn.setTextColor(fragment.getResources().getColor(AppResources.ColorRes.one_login_color_dark_gray));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the retry button and shows the whole seconds left, rounded down:
            // for example, 42,700 ms left shows 42.
            CardCodeFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (fragment.mRetryBtn != null && fragment.isAdded()) {
                fragment.mRetryBtn.setEnabled(false);
                int time = (int) (millisUntilFinished / 1000);
                // With a 60-second wait the threshold is 60 − 20 = 40, so the link appears once 40
                // or fewer seconds remain, outside American mode only; this code only ever makes
                // it visible.
                if (time <= (fragment.waitMilliSecond / 1000 - 20) && !AmericanAccount.isInAmerican()) {
                    fragment.mNotReceived.setVisibility(View.VISIBLE);
                }
                fragment.mRetryBtn.setText(String.format(fragment.getResources().getString(
                        AppResources.StringRes.one_login_str_resend_str1), time));
                fragment.mRetryBtn.setTextColor(fragment.getResources().getColor(AppResources.ColorRes.one_login_color_light_s_gray));
            }
        }
    }

    class ServerCodeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Logs the click by user type, then resets the retry budget so the new server code
            // gets a full 10 retries.
            if (NEW_USER.equals(LoginStore.getUserType())) {
                OmegaSDK.trackEvent("tone_p_x_code_notrcv_ck");
            } else {
                OmegaSDK.trackEvent("tone_p_x_reliefcode_notrcv_ck");
            }
            tryTimes = 0;
            if (isAdded()) {
                Log.d(TAG, "ServerCodeListener onClick #1");
                String phone = PhoneUtils.getSavedPhone();
                // The getting-code dialog shown here is closed by getServerCode's callbacks, or
                // later by the token flow.
                if (getActivity() != null) {
                    DialogHelper.showDialog(getActivity(), getString(AppResources.StringRes.one_login_str_getting_code_please_wait), false, null);
                }
                getServerCode(phone);
            }
        }
    }

    /**
     * 启动登录
     */
    private void startLogin(String smsCode) {
        // Drops a second completion, for example one auto-filled from SMS and one typed, while a
        // request is in flight.
        if (isFetchCode) {
            return;
        }
        isFetchCode = true;
        SoundEngine.getInstance().play(AppResources.LoginResourceIds.one_login_sound_sfx_click);
        getToken(smsCode);
    }

    class LoginVoiceListener extends DialogHelper.EmptyDialogListener {

        @Override
        public void onDismiss() {
            super.onDismiss();
            // Dismissal only closes the dialogs; cancelling also requests a voice code through
            // verification().
            DialogHelper.dismissAll();
        }

        @Override
        public void onCancel() {
            super.onCancel();
            DialogHelper.dismissAll();
            verification();
        }
    }

    /**
     * 协议
     */
    class LawClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Does nothing without a registered session listener or an attached activity;
            // otherwise it hands a Session with the activity, the law title and the terms URL to
            // the listener.
            SessionListener sessionListener = SessionListenerHolder.getListener();
            if (sessionListener == null) {
                return;
            }
            if (getActivity() == null) {
                return;
            }
            Session session = new Session();
            session.setActivity(getActivity());
            session.setAccount(mContext.getResources().getString(AppResources.StringRes.one_login_str_law_web_title));
            session.setToken(TAXI_SERVICE_TERM_WEB_URL);
            sessionListener.onSessionChanged(session);
        }
    }

    /**
     * 验证码
     */
    private void verification() {
        // Requests a code from LoginStore.fetchSmsCode with type 1; this is the step reached when
        // the user confirms the voice dialog.
        final String phone = PhoneUtils.getSavedPhone();
        if (mActivity == null) {
            return;
        }

        int countryId = AmericanAccount.isInAmerican() ? 1 : 86;

        // An invalid saved phone shows a phone-format error and makes no request.
        if (PhoneNumberValidator.isValid(phone)) {
            LoginStore.getInstance().fetchSmsCode(mContext, phone, 1, PhoneUtils.getCountry().getCountryCode(), countryId, true,
                    new ResultCallback<ResponseInfo>() {
                        @Override
                        public void onSuccess(ResponseInfo response) {
                            Log.d(TAG, "fetchSMSCode onSuccess: " + response);
                            DialogHelper.dismissAll();
                            // An empty error shows the call tip. An error other than "ok" in any
                            // case is shown as is.
                            if (TextUtils.isEmpty(response.getError())) {
                                ToastHelper.showInfo(mContext, AppResources.StringRes.one_login_str_didi_call_tip);
                            }
                            if (response.getError() != null && !"ok".equals(response.getError().toLowerCase())) {
                                ToastHelper.showInfo(mContext, response.getError());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "fetchSMSCode onFail: " + e);
                            DialogHelper.dismissAll();
                        }
                    });
        } else {
            ToastHelper.showError(mContext, AppResources.StringRes.one_login_str_phone_type_error);
        }
    }

    private void voiceDialog(String content) {
        // Shown only while the fragment is added, since it needs the fragment manager; cancel just
        // closes the dialogs, and confirm closes them and calls verification().
        if (this.isAdded() && getActivity() != null) {
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(mActivity);
            builder.setIcon(AlertController.IconType.INFO);
            builder.setMessage(content);
            builder.setCancelable(true);
            builder.setOnCancelListener(new AlertDialogFragment.OnCancelListener() {
                @Override
                public void onCancel(AlertDialogFragment dialog) {
                    DialogHelper.dismissAll();
                }
            });
            builder.setPositiveButton(getString(AppResources.StringRes.one_login_str_confirm_btn), new AlertDialogFragment.OnClickListener() {
                @Override
                public void onClick(AlertDialogFragment dialog, View which) {
                    DialogHelper.dismissAll();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    verification();
                }
            });

            AlertDialogFragment dialog = builder.create();
            dialog.show(getFragmentManager(), null);
        }
    }

    /**
     * 为短信监听做准备
     */
    private void initSmsListener() {
        // Reports the send status of the SMS from getServerCode. The type column is read before
        // the cursor is closed: 1 is treated as success, 2 as failure, and anything else as
        // pending.
        mSmsListener = new SmsManager.SmsListener() {
            @Override
            public void onSmsLoaded(Cursor cursor) {
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                cursor.close();
                Log.d(TAG, "onSmsChanged type: " + type);

                switch (type) {
                    case 1:
                        if (isAdded()) {
                            Toast.makeText(mContext, getString(AppResources.StringRes.one_login_str_send_success), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        mSmsHandler.sendEmptyMessage(SmsHandler.MSG_SENT_SUCCESS);
                        break;
                    case 2:
                        mSmsHandler.sendEmptyMessage(SmsHandler.MSG_SENT_FAILED);
                        break;
                    default:
                        // The hasMessages check keeps at most one pending message queued when
                        // several changes arrive before the handler runs.
                        if (!mSmsHandler.hasMessages(SmsHandler.MSG_PENDING)) {
                            mSmsHandler.sendEmptyMessage(SmsHandler.MSG_PENDING);
                        }
                        break;
                }
                // Both the observer and the listener are removed after the first report, so each
                // send is reported once.
                if (isAdded()) {
                    SmsHelper.unregisterSmsObserver(mContext, mSmsObserver);
                }
                SmsHelper.removeSmsListener(mSmsListener);
            }
        };
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The observer is built here with a Handler on the current thread, before any user click
        // can trigger getServerCode and use it.
        mSmsObserver = new SmsManager.SmsObserver(mContext, new Handler());
        if (mLoginView != null) {
            mLoginView.hidePopErr();
        }

        initSmsListener();
        // The countdown starts on entry, so the retry button stays disabled for the first 60
        // seconds.
        if (mTimeCount == null) {
            mTimeCount = new CodeCountDownTimer(waitMilliSecond, 1 * 1000, this);
        }
        // 实现倒计时
        mTimeCount.start();

        // 重置语音开关
        Bundle bundle = getArguments();
        // When the arguments ask for it, the voice-dial flag on the login view is reset and the
        // voice dialog is shown with the given content.
        if (bundle != null && bundle.getBoolean("key_show_voice_dial", false)) {
            if (mLoginView != null) {
                mLoginView.setShowVoiceDial(false, "");
            }
            voiceDialog(bundle.getString("key_voice_dial_content"));
        }
        mCodeInputView.setFocus(1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context.getApplicationContext();
        mCodeGetter = new SmsCodeObserver(new Handler(), mContext, new SmsCodeObserver.OnCodeListener() {
            @Override
            public void onCodeReceived(String code) {
                Log.d("code", code);
                if (mIsResumed) {
                    mCodeInputView.setCode(code);
                }
            }
        });
        mContext.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, mCodeGetter);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is already attached here, so getActivity() returns the host whose
        // interfaces are cached below.
        mActivity = getActivity();
        if (mActivity instanceof TransformListener) {
            mFragmentSwitcher = (TransformListener) mActivity;
        }
        if (mActivity instanceof FinishOrJumpListener) {
            mFinishOrJumpListener = (FinishOrJumpListener) mActivity;
        }
        if (mActivity instanceof CardLoginView) {
            mLoginView = (CardLoginView) mActivity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(AppResources.LayoutRes.one_login_layout_f_card_code, viewGroup, false);
        mPhoneNumberTextView = (TextView) view.findViewById(AppResources.IdRes.login_phone_number);
        // Appends the formatted saved phone to the label text already in the layout.
        StringBuilder builder = new StringBuilder(mPhoneNumberTextView.getText())
                .append(" ").append(PhoneUtils.formatPhone(PhoneUtils.getSavedPhone()));

        mPhoneNumberTextView.setText(builder.toString());
        mRetryBtn = (TextView) view.findViewById(AppResources.IdRes.login_retry);
        mRetryBtn.setOnClickListener(new FetchCodeClickListener());
        mNotReceived = (TextView) view.findViewById(AppResources.IdRes.login_code_not_received);
        mNotReceived.setOnClickListener(new ServerCodeClickListener());
        mCodeInputView = (CardCodeInputView) view.findViewById(AppResources.IdRes.code_input);
        mCodeInputView.setInputCompleteListener(new CardCodeInputView.InputCompleteListener() {
            @Override
            public void onComplete(String code) {
                startLogin(code);
            }
        });
        mTips = (TextView) view.findViewById(AppResources.IdRes.login_law);
        mTips.setOnClickListener(new LawClickListener());
        // The law link is shown only to new users and is kept INVISIBLE, still taking up space,
        // for everyone else.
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
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the sent flag and releases both SMS observers; the code observer is released only
        // if onAttach created it.
        isSendSms = false;
        SmsHelper.removeSmsListener(mSmsListener);
        SmsHelper.unregisterSmsObserver(mContext, mSmsObserver);
        if (mCodeGetter != null) {
            mContext.getContentResolver().unregisterContentObserver(mCodeGetter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsResumed = true;

        // After a sent report, both flags are cleared before autoLogin. isTakeCode alone stays
        // set, so each later resume calls autoLogin again, and the mOldSmsCode check stops a
        // repeat request for the same code.
        if (isSendSms) {
            Log.d(TAG, "onResume sendsms");
            isSendSms = false;
            isTakeCode = false;
            autoLogin();
        } else if (isTakeCode) {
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
        // The flag is cleared in onStop, not onPause, so codes that arrive while the fragment is
        // paused but still started are still filled in.
        mIsResumed = false;
    }
}
