/*
 * Drives a code-entry screen. It wires a code input, a resend link and a "not received" link, runs
 * a resend countdown, and passes finished codes and server replies to the subclass hooks
 * verification and verifyResult. Resend asks the server to send the SMS code again; its reply's
 * errno can open a voice-code dialog or switch the screen state. The "not received" path gets a
 * code, a target number and a message text from the server, sends that SMS from the device, and
 * later verifies the code through a token request that a Handler retries. A content observer on
 * SMS fills the input while the fragment is resumed, and the shared flags isSendSms, isTakeCode,
 * mIsVerify and mTryTimes link these asynchronous steps.
 */
package com.didi.one.login.base;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.didi.one.login.CoreController;
import com.didi.one.login.TransformListener;
import com.didi.one.login.res.AppResources;
import com.didi.one.login.globalization.CountryCodeManager;
import com.didi.one.login.globalization.LocCountry;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.phone.WeakCountDownTimer;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.store.SmsCodeObserver;
import com.didi.one.login.utils.EventTracker;
import com.didi.one.login.utils.SmsHelper;
import com.didi.one.login.utils.SmsManager;
import com.didi.one.login.view.CodeInputView;
import com.didi.one.login.view.LoadingDialog;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.util.AppVersionHelper;
import com.didi.sdk.util.ToastHelper;

import java.lang.ref.WeakReference;

/**
 * 主要功能：读取短信、发送短信、获取验证码、语音验证码、倒计时
 */

public class CodeBaseFragment extends Fragment implements WeakCountDownTimer.CountDownListener {
    private static final String TAG = "CodeBaseFragment";


    /**
     * Message codes handled by SmsHandler: TAKE_CODE marks a server code ready to poll,
     * FETCH_TOKEN_R re-runs verifyServerCode, and AUTO_LOGIN_TIP is only logged.
     */
    public static final int AUTO_LOGIN_TIP = 2012;
    public static final int TAKE_CODE = 2014;
    public static final int FETCH_TOKEN_R = 2015;

    protected Context mContext;
    protected CodeInputView mCodeInputView;
    protected WeakCountDownTimer mTimerCount;
    protected TextView mRetryTextView;  //重试文本框
    protected TextView mNotReceivedTextView; //未收到验证码文本框
    protected long mWaitMilliSecond = 60000;  //重试倒计时时间
    protected long mCountInterval = 1000;  //重试倒计时间隔
    /**
     * Set true when a complete code is handed to verification. Only the driver verification
     * callbacks in this class clear it, so a subclass's verification path must reset it, or later
     * completed codes are ignored.
     */
    protected boolean mIsVerify = false; //防多次点击标志
    protected VerificationType mType = VerificationType.VERIFY_CODE; //验证码类型

    //sms send
    private SmsCodeObserver mCodeGetter;
    /**
     * Last code returned by fetchServerCode; FETCH_TOKEN_R retries verify this same value.
     */
    private String mSmsCode;
    /**
     * Code most recently passed to verifyServerCode by startPolling, so each distinct server code
     * is polled once.
     */
    private String mOldSmsCode;
    private SmsManager.SmsListener mSmsListener;
    private SmsManager.SmsObserver mSmsObserver;
    /**
     * Posts delayed messages (500 ms for TAKE_CODE, 3000 ms for FETCH_TOKEN_R) and receives the
     * SMS-send results from mSmsListener.
     */
    public SmsHandler mSmsUpwardHandler;

    /**
     * Counts retries of the token request; each "not received" click resets it to 0, and it is
     * capped at 10.
     */
    private int mTryTimes = 0;
    /**
     * Set from handler messages and consumed only in onResume, which then starts polling.
     */
    private boolean isSendSms = false;
    private boolean isTakeCode = false;

    /**
     * Gates the content observer, so codes read from SMS fill the input only while the fragment is
     * resumed.
     */
    private boolean mIsResumed = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application context is kept because the network and SMS callbacks below use mContext
        // and can run after the fragment is detached.
        mContext = context.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments mType keeps its VERIFY_CODE default; with arguments it is replaced
            // by the serialized type.
            mType = (VerificationType) bundle.getSerializable("key_code_verification_type");
            Log.d(TAG, mType.toString ());
            //增加语音打开功能
            boolean isShowVoice = bundle.getBoolean("key_show_voice", false);
            // The voice dialog can be offered at creation, with the tip text from the arguments as
            // its message.
            if (isShowVoice) {
                voiceDialog (bundle.getString ("key_voice_tip"));
            }
        }
        // The handler and SMS listener are built before the content observer, so both exist before
        // any view click can use them.
        initSmsUpward();
        initCodeGetter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTimerCount != null) {
            // The timer's callbacks write to mRetryTextView and mNotReceivedTextView, so it is
            // stopped when the view goes away.
            mTimerCount.cancel();
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getBoolean("key_code_start_count_down", false)) {
                Log.d(TAG, "startCountDown is true");
                // Removing the flag from the retained arguments stops a recreated view from
                // restarting the countdown.
                bundle.remove("key_code_start_count_down");
                startCountDown();
            }
        }
    }

    @Override
    public void onFinish() {
        // Enabling the retry link is what lets the user resend; the text, icon and color change
        // only while attached, because getString needs resources.
        mRetryTextView.setEnabled(true);
        if (isAdded()) {
            mRetryTextView.setText(getString(AppResources.StringRes.one_login_str_click_retry2));
            mRetryTextView
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            AppResources.DrawableRes.one_login_img_resend, 0);
            mRetryTextView.setTextColor(getResources().getColor(AppResources.ColorRes.one_login_color_gray));
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mRetryTextView.setEnabled(false);
        // Integer division truncates, so 39999 ms remaining shows as 39.
        int s = (int) (millisUntilFinished / 1000);
        // With the default 60000 ms wait the threshold is 60 - 21 = 39, so for the China country
        // code the "not received" link appears once 39 or fewer seconds remain, about 21 seconds
        // in.
        if (s <= mWaitMilliSecond / 1000 - 21 && CountryCodeManager
                .getInstance().getCountryCode() == LocCountry.CHINA.getLocCountry()) {
            mNotReceivedTextView.setVisibility(View.VISIBLE);
        }
        if (isAdded()) {
            mRetryTextView.setText(String.format(getResources().getString(AppResources.StringRes.one_login_str_resend_str), s));
            mRetryTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mRetryTextView.setTextColor(getResources().getColor(AppResources.ColorRes.one_login_color_light_gray));
        }
    }

    /**
     * 初始化布局文件中控件
     *
     * @param view 当前视图
     */
    protected void initBaseView(View view, int inputId, int retryId, int notReceivedId) {

        mCodeInputView = (CodeInputView) view.findViewById(inputId);
        // Completed input is ignored while a verification is in flight, which blocks duplicate
        // requests from repeated completion events.
        mCodeInputView.setInputCompleteListener(new CodeInputView.CompleteListener() {
            @Override
            public void onComplete(String code) {
                if (!mIsVerify) {
                    mIsVerify = true;
                    verification(code,mType);
                }
            }
        });

        mRetryTextView = (TextView) view.findViewById(retryId);
        mRetryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend requests a new SMS code; the countdown restarts only when the server
                // replies.
                fetchSMSCode();
                if (mType == VerificationType.VERITY_IDENTITY_FOR_DRIVER
                        || mType == VerificationType.VERIFY_PASSWORD_FOR_DRIVER){
                    EventTracker.trackEvent("tone_d_x_fulltext_resend_ck");
                }
            }
        });

        mNotReceivedTextView = (TextView) view.findViewById (notReceivedId);

        mNotReceivedTextView.setOnClickListener (new View.OnClickListener ( ) {
            @Override
            public void onClick(View v) {
                // A fresh "not received" attempt gets the full 10 token retries again.
                mTryTimes = 0;
                fetchServerCode( PhoneUtils.getSavedPhone());
                if (mType == VerificationType.VERITY_IDENTITY_FOR_DRIVER
                        || mType == VerificationType.VERIFY_PASSWORD_FOR_DRIVER){
                    EventTracker.trackEvent("tone_d_x_fulltext_norec_ck");
                }
            }
        });
    }

    protected void verification(String code, VerificationType mType) {

    }

    protected void verifyCode(String code) {

    }

    /**
     * 司机端学习用户认证
     */
    protected void verifyIdentityForDriver(String token, String verifyCode) {
        // Checks attachment and network first, then shows a non-cancelable loading dialog and
        // sends the saved phone, token, code, location and both country codes.
        if (!isAdded()) {
            return;
        }

        if (!AppVersionHelper.isNetworkAvailable(mContext)) {
            ToastHelper.showToast(mContext, AppResources.StringRes.one_login_str_net_work_fail);
            return;
        }

        LoadingDialog.show(getActivity(), getResources().getString(AppResources.StringRes.one_login_str_captcha_verifying), false);
        LoginStore.getInstance().identityAuth4Driver(mContext, PhoneUtils.getSavedPhone(), token, verifyCode, LoginStore.getLat(), LoginStore.getLng(), PhoneUtils.getCountry().getCountryCode(), CountryCodeManager.getInstance().getCountryCode() ,new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                // The flag is cleared before the attachment check, so a later attempt is not
                // blocked. On success the loading dialog is not dismissed here; verifyResult
                // receives the reply while it still shows.
                mIsVerify = false;
                if (!isAdded()) {
                    LoadingDialog.dismiss();
                    return;
                }

                verifyResult(responseInfo,VerificationType.VERITY_IDENTITY_FOR_DRIVER);
            }

            @Override
            public void onError(Throwable e) {
                LoadingDialog.dismiss();
                ToastHelper.showFailToast(mContext, AppResources.StringRes.one_login_str_send_faild);
                // On a request error the entered code is cleared, so the user types it again with
                // the guard reset.
                mCodeInputView.clear();
                mIsVerify = false;
            }
        });
    }

    /**
     * 司机端学习用户密码验证
     */
    protected void verifyPasswordForDriver(String account, String password, String token) {
        if (!isAdded()) {
            return;
        }
        if (!AppVersionHelper.isNetworkAvailable(mContext)) {
            ToastHelper.showToast(mContext, AppResources.StringRes.one_login_str_net_work_fail);
            return;
        }
        // Empty account or password returns with no message and no request.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }
        LoadingDialog.show(getActivity(), getString(AppResources.StringRes.one_login_str_logining), false);
        LoginStore.getInstance().passwordLoginDriver(mContext, PhoneUtils.getSavedPhone(), account, password, token, LoginStore.getLat(), LoginStore.getLng(),PhoneUtils.getCountry().getCountryCode(), CountryCodeManager.getInstance().getCountryCode(), new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                mIsVerify = false;
                if (!isAdded()) {
                    LoadingDialog.dismiss();
                    return;
                }
                verifyResult(responseInfo, VerificationType.VERIFY_PASSWORD_FOR_DRIVER);
            }

            @Override
            public void onError(Throwable e) {
                LoadingDialog.dismiss();
                ToastHelper.showFailToast(mContext, AppResources.StringRes.one_login_str_send_faild);
                mCodeInputView.clear();
                mIsVerify = false;
            }
        });

    }

    /**
     * Subclass hook for every successful reply, tagged with the path that produced it: driver
     * identity, driver password or server code.
     */
    protected void verifyResult(ResponseInfo responseInfo, VerificationType type){

    }

    /**
     * 发送短信，用与接收验证码
     */
    private void fetchSMSCode() {

        if (!isAdded()) {
            return;
        }
        LoadingDialog.show(getActivity(), getString(AppResources.StringRes.one_login_str_code_sending), false);

        // The panel flag is false for the two driver types and true for all others.
        boolean panelShow = (mType != VerificationType.VERIFY_PASSWORD_FOR_DRIVER) && (mType != VerificationType.VERITY_IDENTITY_FOR_DRIVER);
        CoreController.fetchSmsCode(mContext
                , PhoneUtils.getCountry().getCountryCode()
                , CountryCodeManager.getInstance().getCountryCode()
                , panelShow
                , new CoreController.SmsCodeCallback() {
            @Override
            public void onSuccess(ResponseInfo info) {
                LoadingDialog.dismiss();

                // The countdown restarts on any server reply, before the attachment check and
                // whatever the errno.
                startCountDown();
                if (!isAdded()) {
                    return;
                }
                // A null errno maps to -101, which falls to the default branch and shows the
                // server error or a generic tip.
                switch (info.getErrno() != null ? Integer.valueOf(info.getErrno()) : -101) {
                    case 0:
                        ToastHelper.showSuccessToast(mContext,
                                AppResources.StringRes.one_login_str_send_already);
                        break;
                    //语音验证码
                    case 1002:
                        // Code 1002 offers the voice-code dialog, filling in a default message
                        // when the server sends none.
                        if (TextUtils.isEmpty(info.getError())) {
                            info.setError(getString(AppResources.StringRes.one_login_str_didi_voice_check));
                        }
                        String message = TextUtils.isEmpty(info.getError())
                                ? getString(AppResources.StringRes.one_login_str_didi_voice_check)
                                : info.getError();
                        voiceDialog(message);
                        break;
                    case 1003:
                        //非大陆区号,切到国际区号输入状态
                        if (getActivity() != null
                                && getActivity() instanceof TransformListener) {
                            TransformListener transformListener
                                    = (TransformListener) getActivity();
                            Bundle args = new Bundle();
                            args.putInt("key_next_state", 1);
                            transformListener.transform(1, 5, args);
                        }
                        break;
                    default:
                        if (!TextUtils.isEmpty(info.getError())) {
                            ToastHelper.showToast(mContext, info.getError());
                        } else {
                            ToastHelper.showToast(mContext,
                                    AppResources.StringRes.one_login_str_setvice_wander_tip);
                        }
                        break;
                }
            }

            @Override
            public void onFail() {
                // On failure only the dialog closes; no countdown starts, so the retry link stays
                // as it was.
                LoadingDialog.dismiss();
            }
        });
    }

    /**************  短信验证码部分相关 **************/

    private void fetchServerCode(final String mobile) {
        if (!isAdded()) {
            return;
        }
        if (!AppVersionHelper.isNetworkAvailable(mContext)) {
            ToastHelper.showToast(mContext, AppResources.StringRes.one_login_str_net_work_fail);
            return;
        }

        LoadingDialog.show(getActivity(), getResources().
                getString(AppResources.StringRes.one_login_str_getting_code_please_wait), false);

        // A reply with a code stores it, sends the returned content to the returned target number
        // from the device, and after 500 ms marks the code ready to poll. A reply without a code
        // is only logged.
        LoginStore.getInstance().fetchServerCode(mContext, mobile, new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                LoadingDialog.dismiss();
                Log.d(TAG, "getServerCode onSuccess: " + responseInfo);
                if (responseInfo != null && !TextUtils.isEmpty(responseInfo.getCode())) {
                    mSmsCode = responseInfo.getCode();
                    SmsHelper.sendSms(mContext, responseInfo.getTarget_number(), responseInfo.getContent(), mSmsObserver, mSmsListener);
                    mSmsUpwardHandler.sendEmptyMessageDelayed(TAKE_CODE, 500);
                }
            }

            @Override
            public void onError(Throwable e) {
                LoadingDialog.dismiss();
                Log.d(TAG, "getServerCode onFail: " + e);
                ToastHelper.showFailToast(mContext, AppResources.StringRes.one_login_str_send_faild);

            }
        });
    }

    /**
     * 自动登录验证短信验证码
     *
     * @param code
     */
    protected void verifyServerCode(String code) {

        if (!isAdded()) {
            return;
        }

        if (!AppVersionHelper.isNetworkAvailable(mContext)) {
            ToastHelper.showToast(mContext, AppResources.StringRes.one_login_str_net_work_fail);
            return;
        }

        LoadingDialog.show(getActivity(), getString(AppResources.StringRes.one_login_str_checking_please_wait), false);

        // Verification sends the code, saved phone, location and both country codes. Every path
        // dismisses the loading dialog except a retry and a success.
        LoginStore.getInstance().fetchTokenV2Checked(mContext, code, PhoneUtils.getSavedPhone(), LoginStore.getLat(), LoginStore.getLng(), 0,PhoneUtils.getCountry().getCountryCode(), CountryCodeManager.getInstance().getCountryCode(), new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                if (!isAdded()) {
                    LoadingDialog.dismiss();
                    return;
                }

                Log.d(TAG, "fetchTokenV2 onSuccess: " + responseInfo);
                // An empty errno maps to -101. Other errno text must be numeric, because parseInt
                // throws on non-numeric text.
                int error = TextUtils.isEmpty(responseInfo.getErrno()) ? -101 : Integer.parseInt(responseInfo.getErrno());
                if (error != 0) {
                    // Retries happen every 3000 ms, up to 10 times, which is about 30 seconds,
                    // with the dialog kept up; the 11th -302 shows an auth-failed toast.
                    if (error == -302) {
                        if (mTryTimes < 10) {
                            mTryTimes++;
                            mSmsUpwardHandler.sendEmptyMessageDelayed(FETCH_TOKEN_R, 3000);
                        } else {
                            LoadingDialog.dismiss();
                            ToastHelper.showToast(mContext, AppResources.StringRes.one_login_str_auth_failed);
                        }
                        return;
                    } else {
                        LoadingDialog.dismiss();
                        // Any other non-zero errno ends the attempt with the server's error text.
                        ToastHelper.showToast(mContext, responseInfo.getError());
                        return;
                    }
                }

                if (error == 0) {
                    // Only errno 0 reaches verifyResult, tagged as a server-code verification.
                    verifyResult(responseInfo, VerificationType.VERIFY_SERVER_CODE);
                    return;
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "verifyServerCode onFail: " + e);
                LoadingDialog.dismiss();
                ToastHelper.showFailToast(mContext, AppResources.StringRes.one_login_str_net_work_fail);

            }
        });

    }

    /**
     * 请求语音验证码
     */
    private void fetchVoiceCode() {
        // Unlike the other requests, this one has no attachment check and shows no loading dialog;
        // it uses the saved phone and the number 1 as the request type.
        if (!AppVersionHelper.isNetworkAvailable(mContext)) {
            ToastHelper.showToast(mContext, AppResources.StringRes.one_login_str_net_work_fail);
            return;
        }
        String mPhone = PhoneUtils.getSavedPhone();

        LoginStore.getInstance().fetchSmsCode(mContext, mPhone, 1, PhoneUtils.getCountry().getCountryCode(), CountryCodeManager.getInstance().getCountryCode(), true, new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {

                Log.d(TAG, "fetchVoiceCode onSuccess: " + responseInfo);
                // A toast appears when the error text is empty, or when it differs from "ok"
                // ignoring case. An "ok" error text is only logged.
                if (TextUtils.isEmpty(responseInfo.getError())) {
                    ToastHelper.showInfoToast(mContext, AppResources.StringRes.one_login_str_didi_call_tip);

                }
                if (!TextUtils.isEmpty(responseInfo.getError()) && !"ok".equals(responseInfo.getError().toLowerCase())) {
                    ToastHelper.showInfoToast(mContext, responseInfo.getError());
                }

            }

            @Override
            public void onError(Throwable e) {
                // A failed voice request is only logged, with no message to the user.
                Log.d(TAG, "fetchVoiceCode onFail: " + e);
            }
        });
    }

    //==================================================
    //=====================倒计时=======================
    //==================================================

    //开启验证码请求倒计时
    private void startCountDown() {

        // The "not received" link is hidden at each start and shown again by onTick after the
        // threshold.
        mNotReceivedTextView.setVisibility (View.GONE);

        // The timer is created once and reused by later restarts.
        if (mTimerCount == null) {
            mTimerCount = new WeakCountDownTimer(mWaitMilliSecond, mCountInterval, this);
        }

        // Calling onTick with the full wait before start sets the starting state at once, rather
        // than waiting for the first tick.
        mTimerCount.onTick(mWaitMilliSecond);
        mTimerCount.start();
    }


    //语音请求确认对话框
    private void voiceDialog(String message) {
        if (!isAdded()) {
            return;
        }
        // Two-button dialog whose second button shows the given message. Choosing the path
        // reported as onCancel requests the voice code; dismissal does nothing extra.
        DialogHelper dialog = new DialogHelper(getActivity());
        dialog.setButtonType(CommonDialog.ButtonType.TWO);
        dialog.setMessageRes(AppResources.StringRes.one_login_str_confirm_btn);
        dialog.setButtons(null, message);
        dialog.setListener(new DialogHelper.EmptyDialogListener() {
            @Override
            public void onCancel() {
                fetchVoiceCode();
                super.onCancel();
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the one-shot SMS observer and listener in case no send result arrived, then
        // the content observer registered in onCreate.
        SmsHelper.unregisterSmsObserver(mContext, mSmsObserver);
        SmsHelper.removeSmsListener(mSmsListener);

        if (mCodeGetter != null) {
            mContext.getContentResolver().unregisterContentObserver(mCodeGetter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsResumed = true;
        // Either flag starts one polling pass, and both flags are cleared, so a send result and a
        // code ready together still poll only once.
        if (isSendSms) {
            Log.d(TAG, "onResume sendsms");
            isSendSms = false;
            isTakeCode = false;
            startPolling();
        } else if (isTakeCode) {
            isSendSms = false;
            isTakeCode = false;
            Log.d(TAG, "onResume takeCode");
            startPolling();
        }

    }

    /**
     * 校验服务端下发的验证码，跳过与上次相同的验证码
     */
    private void startPolling() {

            // Example: after code "A" is verified, a second resume with mSmsCode still "A" does
            // nothing; a new code "B" is verified.
            if (!TextUtils.isEmpty(mSmsCode) && !mSmsCode.equals(mOldSmsCode)) {
                Log.d(TAG, "oldCode: " + mOldSmsCode);
                Log.d(TAG, "LoginActivity autoLogin");
                mOldSmsCode = mSmsCode;
                verifyServerCode(mSmsCode);
            }
    }

    //监测系统读取短信
    private void initCodeGetter() {
        // The observer runs its callback on a Handler for the main looper, because it is created
        // in onCreate.
        mCodeGetter = new SmsCodeObserver(new Handler(), mContext, new SmsCodeObserver.OnCodeListener() {
            @Override
            public void onCodeReceived(String code) {
                Log.d("code", code);
                if (mIsResumed) {
                    mCodeInputView.setCode(code);
                }
            }
        });
        // The second argument (true) makes changes anywhere under the SMS provider URI notify the
        // observer.
        mContext.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, mCodeGetter);
    }

    private void initSmsUpward() {
        mSmsUpwardHandler = new SmsHandler(this);
        mSmsListener = new SmsManager.SmsListener() {
            @Override public void onSmsLoaded(Cursor cursor) {
                // Only the current row of the cursor is read, and the cursor is closed at once.
                int ty = cursor.getInt(cursor.getColumnIndex("type"));
                cursor.close();
                Log.d(TAG, "onSmsChanged type: " + ty);

                switch (ty) {
                    case 1: {
                        // Type 1 becomes message 9000 and type 2 becomes -9000; any other type
                        // becomes 9001.
                        mSmsUpwardHandler.sendEmptyMessage(9000);
                        break;
                    }
                    case 2: {
                        mSmsUpwardHandler.sendEmptyMessage(-9000);
                        break;
                    }
                    default: {
                        // For the default case hasMessages prevents queueing 9001 twice.
                        if (!mSmsUpwardHandler.hasMessages(9001)) {
                            mSmsUpwardHandler.sendEmptyMessage(9001);
                        }
                        break;
                    }
                }
                // The observer and listener are removed after the first result, so each device
                // send is reported once.
                SmsHelper.unregisterSmsObserver(mContext, mSmsObserver);
                SmsHelper.removeSmsListener(mSmsListener);
            }
        };
        mSmsObserver = new SmsManager.SmsObserver(mContext, new Handler());
    }

    /**
     * A static class with a weak reference means pending delayed messages (up to 3 s) do not keep
     * the fragment alive; once it is collected, messages are dropped.
     */
    private static class SmsHandler extends Handler {
        WeakReference<CodeBaseFragment> fragmentRef;

        SmsHandler(CodeBaseFragment f) {
            this.fragmentRef = new WeakReference<>(f);
        }

        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CodeBaseFragment f = fragmentRef.get();
            if (f != null) {
                switch (msg.what) {
                    case 9000: {
                        Log.d(TAG, "[SmsHandler] sending | send success");
                        // Both 9000 and 9001 mark the SMS as sent, so the next onResume starts
                        // polling; -9000 only logs.
                        f.isSendSms = true;
                        break;
                    }
                    case 9001: {
                        Log.d(TAG, "[SmsHandler] sending | send success");
                        f.isSendSms = true;
                        break;
                    }
                    case -9000: {
                        Log.d(TAG, "[SmsHandler] send failed");
                        break;
                    }
                    case TAKE_CODE: {
                        Log.d(TAG, "[SmsHandler] take code");
                        f.isTakeCode = true;
                        break;
                    }
                    case FETCH_TOKEN_R: {
                        Log.d(TAG, "[SmsHandler] fetch_token_r");
                        // A retry verifies the stored mSmsCode, not a new value, and goes through
                        // the same attachment and network checks.
                        f.verifyServerCode(f.mSmsCode);
                        break;
                    }
                    case AUTO_LOGIN_TIP: {
                        Log.d(TAG, "[SmsHandler] auto login tip");
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Verification paths with fixed integer ids from 1 to 4, returned by getType; onCreate reads
     * one from the arguments and verifyResult uses one to tag each reply.
     */
    public enum VerificationType {
        VERIFY_CODE(1),
        VERIFY_SERVER_CODE(2),
        VERIFY_PASSWORD_FOR_DRIVER(3),
        VERITY_IDENTITY_FOR_DRIVER(4); // 用户学习验证

        private int type;

        VerificationType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

    }


}
