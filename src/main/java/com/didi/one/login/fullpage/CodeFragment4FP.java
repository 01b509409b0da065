/*
 * Drives the full-page step where the user enters an SMS verification code for the phone number
 * saved by PhoneUtils, and exchanges that code for a login token through LoginStore.fetchTokenV2.
 * A typed code goes from CodeInputView through startLogin to getToken. On success the host
 * activity is told through FinishOrJumpListener and user info is fetched. When the user taps
 * not-received, getServerCode gets a code and a target number from the server and sends an SMS
 * from the device; SmsHandler flags record the send, and the next onResume passes the code to
 * getTokenForServerCode through autoLogin, which retries while errno is -302. A weakly held
 * TimeCount runs the resend countdown, and a content observer on the SMS store fills received
 * codes into the input while the fragment is resumed.
 */
package com.didi.one.login.fullpage;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.one.login.AmericanAccount;
import com.didi.one.login.CoreController;
import com.didi.one.login.FinishOrJumpListener;
import com.didi.one.login.TransformListener;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.phone.PhoneNumberValidator;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.phone.SoundEngine;
import com.didi.one.login.res.AppResources;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.store.SmsCodeObserver;
import com.didi.one.login.utils.SmsHelper;
import com.didi.one.login.utils.SmsManager;
import com.didi.one.login.view.CodeInputView;
import com.didi.one.login.view.LoadingDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.AlertController;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 整版页验证码输入页
 *
 */
public class CodeFragment4FP extends Fragment {

    public static final String TAG = "CodeFragment4FP";

    /**
     * Taken from the attaching context in onAttach. Toasts, SMS helpers and the content observer
     * use it, so those calls don't depend on getActivity(), which can be null in late callbacks.
     */
    private Context mApplicationContext;

    private TextView mRetryBtn; // 重新获取/重新发送按钮
    private TextView mPhoneNumberTextView; // 显示电话号文本框
    private TextView mErrorTextView; // 显示验证码错误提示

    /**
     * The observer is built in onActivityCreated and the listener in onAttach. Both go to
     * SmsHelper.sendSms in getServerCode and are released in the listener's own callback and again
     * in onDestroy.
     */
    private SmsManager.SmsObserver mSmsObserver;
    private SmsManager.SmsListener mSmsListener;
    private CodeInputView mCodeView;
    private VoiceListener mVoiceListener = new VoiceListener();

    /**
     * Created lazily by doFetchCode or onActivityCreated with waitMilliSecond and 1000 ms ticks,
     * so the countdown runs 60 s in one-second steps.
     */
    private TimeCount mTimeCount = null;
    private long waitMilliSecond = 60000L;
    /**
     * Set in onAttach and consumed by onActivityCreated, so the countdown starts once each time
     * the fragment is attached.
     */
    private boolean mStartCount = false;

    /**
     * Guards startLogin against a second token request. getToken clears it when there is no
     * activity, when a response arrives, and on a network error.
     */
    private boolean mIsFetchCode = false;  // 是否正在用验证码登录
    /**
     * Read from the arguments in onActivityCreated; selects prefix 1 instead of 86 in every code
     * and token request here.
     */
    private boolean mIsInAmerican = false; // 是否在美国
    private boolean mIsAmericanAccountAvailable = false;
    /**
     * Set in onAttach and cleared by the first onCreateView, so the slide-in animation plays once
     * per attach and not each time only the view is rebuilt.
     */
    private boolean mShowAnim = false;

    /**
     * Set true at the end of onResume and false at the start of onPause.
     */
    private boolean mIsResumed = false;

    private TextView mNotReceived;
    /**
     * Last code that autoLogin submitted; keeps a repeated onResume from submitting the same
     * server code twice.
     */
    private String mOldSmsCode;
    /**
     * Filled by getServerCode from the server response, then read by autoLogin and by the
     * SMS_FETCH_TOKEN_R retries.
     */
    private String mSmsCode; // 短信验证码
    private SmsCodeObserver mCodeGetter;


    /**
     * Submits the server-issued code in mSmsCode only once. An empty or invalid saved phone only
     * shows an error toast. Example: two onResume calls with mSmsCode "1234" submit once, because
     * the second finds mOldSmsCode already equal.
     */
    private void autoLogin() {
        String phoneNum = PhoneUtils.getSavedPhone();
        if (TextUtils.isEmpty(phoneNum) || !PhoneNumberValidator.isValid(phoneNum)) {
            ToastHelper.showError(mApplicationContext, AppResources.StringRes.one_login_str_phone_number_count_error);
        } else {
            if (!TextUtils.isEmpty(mSmsCode) && !mSmsCode.equals(mOldSmsCode)) {
                Log.d(TAG, "oldCode: " + mOldSmsCode);
                Log.d(TAG, "LoginActivity autoLogin");
                mOldSmsCode = mSmsCode;
                getTokenForServerCode(mSmsCode);
            }
        }
    }

    /**
     * 请求验证码
     */
    private void doFetchCode() {
        // getActivity() and the timer's view updates need the fragment attached, so a click on a
        // detached fragment does nothing.
        if (!isAdded()) {
            return ;
        }
        // The first call creates the timer. Later calls paint the full wait at once through
        // onTick, which also disables the button, and then restart the timer. At t = 60 the
        // not-received check (60 <= 40) fails, so this tick does not reveal that link.
        if (mTimeCount == null) {
            mTimeCount = new TimeCount(waitMilliSecond, 1000, this);
        } else {
            mTimeCount.onTick(waitMilliSecond);
        }
        mTimeCount.start();
        int prefix =  mIsInAmerican ? 1 : 86;

        // Only errno drives the result. A missing errno becomes -101 and falls to the default
        // toast; 0 does nothing more; 1002 opens the voice dialog; 1003 asks a TransformListener
        // host to switch state with key_next_state 1.
        CoreController.fetchSmsCode(getActivity(), PhoneUtils.getCountry().getCountryCode(), prefix, true, new CoreController.SmsCodeCallback() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                int code;
                if (responseInfo.getErrno() == null) {
                    code = -101;
                } else {
                    code = Integer.valueOf(responseInfo.getErrno());
                }
                switch (code) {
                    case 0:
                        break;
                    case 1002:
                        // The voice dialog always gets text: a default string replaces an empty
                        // server message.
                        if (TextUtils.isEmpty(responseInfo.getError())) {
                            responseInfo.setError(getString(AppResources.StringRes.one_login_str_didi_voice_check));
                        }
                        voiceDialog(responseInfo.getError());
                        break;
                    case 1003:
                        // A host that does not implement TransformListener gets no reaction to
                        // 1003.
                        if (getActivity() != null && getActivity() instanceof TransformListener) {
                            TransformListener transListener = (TransformListener) getActivity();
                            Bundle bundle = new Bundle();
                            bundle.putInt("key_next_state", 1);
                            transListener.transform(1, 5, bundle);
                        }
                        break;
                    default:
                        if (!TextUtils.isEmpty(responseInfo.getError())) {
                            ToastHelper.showInfo(mApplicationContext, responseInfo.getError());
                        } else {
                            ToastHelper.showInfo(mApplicationContext, AppResources.StringRes.one_login_str_setvice_wander_tip);
                        }
                        break;
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    private void getServerCode(final String _phone) {
        // Both callbacks dismiss the loading dialog. A null response, or one without a code, only
        // dismisses it and leaves mSmsCode unchanged.
        LoadingDialog.show(getActivity(), getString(AppResources.StringRes.one_login_str_getting_code_please_wait), false);
        LoginStore.getInstance().fetchServerCode(mApplicationContext, _phone, new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                LoadingDialog.dismiss();
                Log.d(TAG, "getServerCode onSuccess: " + responseInfo);
                if (responseInfo != null && !TextUtils.isEmpty(responseInfo.getCode())) {

                    // Stored here and submitted later by autoLogin on the next onResume, not right
                    // away.
                    mSmsCode = responseInfo.getCode();

                    // The device sends the server's content to the server's target number. The
                    // send status comes back through mSmsListener into SmsHandler.
                    SmsHelper.sendSms(mApplicationContext, responseInfo.getTarget_number(), responseInfo.getContent(), mSmsObserver, mSmsListener);
                    // After 500 ms, SMS_TAKE_CODE sets isTakeCode, so the next onResume calls
                    // autoLogin even when no send status has arrived.
                    mSmsHandler.sendEmptyMessageDelayed(SMS_TAKE_CODE, 500);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LoadingDialog.dismiss();
                Log.d(TAG, "getServerCode onFail: " + throwable);
                ToastHelper.showError(mApplicationContext, AppResources.StringRes.one_login_str_send_faild);
            }
        });
    }

    /**
     * Submits a code typed by the user. Callers go through startLogin, which has set mIsFetchCode;
     * the paths here reset it so a new entry can try again.
     */
    private void getToken(final String code) {
        final String phone = PhoneUtils.getSavedPhone();

        Activity activity = getActivity();
        // Without an activity no dialog can be shown, so the flag is reset and nothing is sent.
        if (activity == null) {
            mIsFetchCode = false;
            return;
        }

        LoadingDialog.show(getActivity(), getString(AppResources.StringRes.one_login_str_logining), false);
        int prefix = mIsInAmerican ? 1 : 86;
        LoginStore.getInstance().fetchTokenV2(mApplicationContext, code, phone, LoginStore.getLat(), LoginStore.getLng(), 0, PhoneUtils.getCountry().getCountryCode(), prefix, new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                Log.d(TAG, "fetchTokenV2 onSuccess: " + responseInfo);
                // An empty errno counts as -101. Integer.parseInt throws on a non-numeric errno
                // before mIsFetchCode is cleared.
                int errno = TextUtils.isEmpty(responseInfo.getErrno()) ? -101 : Integer.parseInt(responseInfo.getErrno());
                mIsFetchCode = false;
                if (errno == 0) {
                    // The attempt is tracked under one event name, with status 1 here and 0 in the
                    // failure branch.
                    Map<String,Object> map = new HashMap<>();
                    map.put("status", 1);
                    OmegaSDK.trackEvent("tone_p_x_code_autologinfull_ck",map);
                    PhoneUtils.savePhone(PhoneUtils.getSavedPhone());
                    // 登录成功
                    Bundle bundle = CoreController.getLoginBundle();
                    // 清空error
                    hideError();

                    if (getActivity() != null) {
                        LoadingDialog.dismiss();
                        // Setting isAlive false makes the input listener ignore further completed
                        // codes after a successful login.
                        if (isAdded()) {
                            isAlive = false;
                            PhoneNumberValidator.hideKeyboard(getActivity(), mCodeView);
                            if (getActivity() instanceof FinishOrJumpListener) {
                                ((FinishOrJumpListener) getActivity()).onFinishOrJump();
                            }
                        }
                        // User info is fetched with the login bundle whenever an activity remains,
                        // even if the fragment is no longer added.
                        CoreController.fetchUserInfo(getActivity(), bundle);
                    }
                } else {
                    Map<String,Object> map = new HashMap<>();
                    map.put("status", 0);
                    OmegaSDK.trackEvent("tone_p_x_code_autologinfull_ck",map);

                    LoadingDialog.dismiss();

                    // Clearing the input lets the user retype; this is skipped when the fragment
                    // is not added.
                    if (isAdded()) {
                        mCodeView.clear();
                    }

                    // Only -302 is shown inline under the input. Every other errno, -301 and -408
                    // included, becomes an error toast.
                    if (errno == -301) {
                        ToastHelper.showError(mApplicationContext, responseInfo.getError());
                    } else if (errno == -302) {
                        showError(responseInfo.getError());
                    } else if (errno == -408) {
                        ToastHelper.showError(mApplicationContext, responseInfo.getError());
                    } else {
                        ToastHelper.showError(mApplicationContext, responseInfo.getError());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                LoadingDialog.dismiss();
                Log.d(TAG, "fetchToken onFail: " + throwable);
                mCodeView.clear();
                mIsFetchCode = false;
                ToastHelper.showError(mApplicationContext, AppResources.StringRes.one_login_str_net_work_fail);
            }
        });
    }

    /**
     * Submits the server-issued code, called from autoLogin or from SMS_FETCH_TOKEN_R retries. The
     * loading dialog stays up across retries and is dismissed only on a final result.
     */
    private void getTokenForServerCode(String smsCode) {
        if (getActivity() == null) {
            return;
        }
        LoadingDialog.show(getActivity(), getString(AppResources.StringRes.one_login_str_checking_please_wait), false);
        final String phone = PhoneUtils.getSavedPhone();
        Log.d(TAG, "[getTokenForServerCode]: " + smsCode);
        int prefix = mIsInAmerican ? 1 : 86;
        LoginStore.getInstance().fetchTokenV2(mApplicationContext, smsCode, phone, LoginStore.getLat(), LoginStore.getLng(), 0, PhoneUtils.getCountry().getCountryCode(), prefix, new ResultCallback<ResponseInfo>() {
            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                // A detached fragment stops here, which also ends any retry chain.
                if (!isAdded()) {
                    LoadingDialog.dismiss();
                    return;
                }
                Log.d(TAG, "fetchTokenV2 onSuccess: " + responseInfo);
                int errno = TextUtils.isEmpty(responseInfo.getErrno()) ? -101 : Integer.parseInt(responseInfo.getErrno());
                if (errno == 0) {
                    PhoneUtils.savePhone(PhoneUtils.getSavedPhone());
                    // 登录成功
                    Bundle bundle = CoreController.getLoginBundle();
                    // 清空error
                    hideError();

                    LoadingDialog.dismiss();

                    if (isAdded()) {
                        isAlive = false;
                        PhoneNumberValidator.hideKeyboard(getActivity(), mCodeView);
                        if (getActivity() instanceof FinishOrJumpListener) {
                            ((FinishOrJumpListener) getActivity()).onFinishOrJump();
                        }
                    }
                    CoreController.fetchUserInfo(getActivity(), bundle);
                } else {
                    if (errno == -302) {
                        // 服务端尚未收到短信时延迟重试
                        if (mTryTimes < DELAY_TOKEN_MAX) {
                            mTryTimes++;
                            mSmsHandler.sendEmptyMessageDelayed(SMS_FETCH_TOKEN_R, SMS_FETCH_DELAY_TIME);
                        } else {
                            LoadingDialog.dismiss();
                            ToastHelper.showInfo(mApplicationContext, responseInfo.getError());
                        }
                    } else {
                        LoadingDialog.dismiss();
                        ToastHelper.showInfo(mApplicationContext, responseInfo.getError());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A network error ends the chain without a retry.
                Log.d(TAG, "fetchToken onFail: " + throwable);
                LoadingDialog.dismiss();
                ToastHelper.showError(mApplicationContext, AppResources.StringRes.one_login_str_net_work_fail);
            }
        });
    }

    private void hideError() {
        // INVISIBLE, not GONE, keeps the error line's space, so the layout does not shift.
        mErrorTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Handles the first send-status report for a sent SMS. It closes the cursor; maps type 1 to
     * SMS_SEND_SUCCESS with a toast, 2 to SMS_SEND_FAILED, and anything else to SMS_SENDING. Then
     * it unregisters the observer and removes itself until getServerCode passes it again.
     */
    private void initSmsListener() {
        mSmsListener = new SmsManager.SmsListener() {
            @Override
            public void onSmsLoaded(Cursor cursor) {
                // The type column is read before the cursor is closed; its value picks the branch
                // below.
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                cursor.close();
                Log.d(TAG, "onSmsChanged type: " + type);
                switch (type) {
                    //消息发送
                    case 1:
                        if (isAdded()) {
                            Toast.makeText(mApplicationContext, getString(AppResources.StringRes.one_login_str_send_success), Toast.LENGTH_SHORT).show();
                        }
                        mSmsHandler.sendEmptyMessage(SMS_SEND_SUCCESS);
                        break;
                    //消息发送失败
                    case 2:
                        mSmsHandler.sendEmptyMessage(SMS_SEND_FAILED);
                        break;
                    default:
                        // hasMessages keeps at most one SMS_SENDING pending in the queue.
                        if (!mSmsHandler.hasMessages(SMS_SENDING)) {
                            mSmsHandler.sendEmptyMessage(SMS_SENDING);
                        }
                }
                if (isAdded()) {
                    SmsHelper.unregisterSmsObserver(mApplicationContext, mSmsObserver);
                }

                SmsHelper.removeSmsListener(mSmsListener);
            }
        };
    }

    /**
     * The arguments may carry key_american_available, key_in_american, key_show_voice and
     * key_voice_tip, which are read in onActivityCreated.
     */
    public static CodeFragment4FP newInstance(Bundle bundle) {
        CodeFragment4FP fragment = new CodeFragment4FP();
        fragment.setArguments(bundle);
        return fragment;
    }


    private void showError(String msg) {
        mErrorTextView.setVisibility(View.VISIBLE);
        mErrorTextView.setText(msg);
    }

    /**
     * 开始登录，请求未结束前不重复发起
     *
     * @param smsCode
     */
    private void startLogin(String smsCode) {
        // Drops a completed code that arrives while a token request is still pending.
        if (!mIsFetchCode) {
            mIsFetchCode = true;
            SoundEngine.getInstance().play(AppResources.LoginResourceIds.one_login_sound_sfx_click);
            getToken(smsCode);
        }
    }

    /**
     * Called after the voice dialog is confirmed. It requests a code for the saved phone with type
     * argument 1 and the usual prefix. An invalid phone stops at an error toast, and a failed
     * request is only logged.
     */
    private void verification() {
        final String phone = PhoneUtils.getSavedPhone();
        int prefix = mIsInAmerican ? 1 : 86;
        // 本地检查手机号
        if (PhoneNumberValidator.isValid(phone)) {
            LoginStore.getInstance().fetchSmsCode(mApplicationContext, phone, 1, PhoneUtils.getCountry().getCountryCode(), prefix, true, new ResultCallback<ResponseInfo>() {
                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    Log.d(TAG, "fetchSMSCode onSuccess: " + responseInfo);
                    // An empty error shows the call tip, and an error other than "ok" in any case
                    // is shown as given. An "ok" error text shows nothing.
                    if (TextUtils.isEmpty(responseInfo.getError())) {
                        ToastHelper.showInfo(mApplicationContext, AppResources.StringRes.one_login_str_didi_call_tip);
                    } else if (!"ok".equals(responseInfo.getError().toLowerCase())) {
                        ToastHelper.showInfo(mApplicationContext, responseInfo.getError());
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Log.d(TAG, "fetchSMSCode onFail: " + throwable);
                }
            });
        } else {
            ToastHelper.showError(mApplicationContext, AppResources.StringRes.one_login_str_phone_type_error);
        }
    }

    private void voiceDialog(String errMsg) {
        // getFragmentManager and getString need the fragment attached. When it is not, no dialog
        // is shown and no request follows.
        if (!isAdded()) {
            return ;
        }
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(getActivity());
        builder.setIcon(AlertController.IconType.INFO);
        builder.setMessage(errMsg);
        builder.setCancelable(true);
        // Cancelling closes every DialogHelper dialog and requests nothing; only the confirm
        // button calls verification.
        builder.setOnCancelListener(new AlertDialogFragment.OnCancelListener() {
            @Override
            public void onCancel(AlertDialogFragment dialog) {
                DialogHelper.dismissAll();
            }
        });
        builder.setPositiveButton(getString(AppResources.StringRes.one_login_str_confirm_btn), new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment alertDialogFragment, View v) {
                DialogHelper.dismissAll();

                if (alertDialogFragment != null){
                    alertDialogFragment.dismiss();
                }

                verification();
            }
        });
        builder.create().show(getFragmentManager(), null);
    }

    /**
     * Cancelling a DialogHelper dialog that uses this listener requests the code through
     * verification; dismissing adds nothing to the default behaviour.
     */
    class VoiceListener extends DialogHelper.EmptyDialogListener {
        @Override
        public void onDismiss() {
            super.onDismiss();
        }

        @Override
        public void onCancel() {
            super.onCancel();
            verification();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i(TAG, "onActivityCreated");

        super.onActivityCreated(savedInstanceState);

        // 短信发送状态监听
        mSmsObserver = new SmsManager.SmsObserver(mApplicationContext, new Handler());

        // 倒计时
        if (mStartCount) {
            // The flag set by onAttach starts the countdown once and is then cleared, so another
            // onActivityCreated in the same attach does not restart it.
            if (mTimeCount == null) {
                mTimeCount = new TimeCount(waitMilliSecond, 1000, this);
            }
            mTimeCount.start();
            mStartCount = false;
        }

        Bundle args = getArguments();
        if (args != null) {
            mIsAmericanAccountAvailable = args.getBoolean("key_american_available", false);
            mIsInAmerican = args.getBoolean("key_in_american", false);
            boolean showVoiceDialog = args.getBoolean("key_show_voice", false);
            if (showVoiceDialog) {
                String errMsg = args.getString("key_voice_tip");
                // Removing both keys from the arguments bundle keeps the dialog from showing again
                // when onActivityCreated runs once more.
                args.remove("key_show_voice");
                args.remove("key_voice_tip");
                voiceDialog(errMsg);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        Log.i(TAG, "onAttach");
        super.onAttach(context);

        mApplicationContext = context.getApplicationContext();

        // These flags are read later: mStartCount by onActivityCreated and mShowAnim by
        // onCreateView.
        mStartCount = true;
        initSmsListener();

        mShowAnim = true;

        mCodeGetter = new SmsCodeObserver(new Handler(),
                mApplicationContext, new SmsCodeObserver.OnCodeListener() {
            @Override
            public void onCodeReceived(String code) {

                Log.d("code", code);
                // A code seen while the fragment is paused is dropped, not kept for onResume.
                if (mIsResumed){
                    mCodeView.setCode(code);
                }
            }
        });

        mApplicationContext.getContentResolver()
                .registerContentObserver(Uri.parse("content://sms/"),
                        true, mCodeGetter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");

        super.onCreate(savedInstanceState);

        // Tracks that the code page was shown, once per fragment creation.
        OmegaSDK.trackEvent("tone_p_x_wlogin_wcode_sw");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView");

        // The host must be FullPageLoginActivity; any other activity makes this cast throw
        // ClassCastException.
        if (isAdded()) {
            ((FullPageLoginActivity) getActivity()).setBackBtnVisible(true);
        }

        View view = inflater.inflate(AppResources.LayoutRes.one_login_layout_f_code_full_page, container, false);
        // 电话号码
        mPhoneNumberTextView = (TextView) view.findViewById(AppResources.IdRes.tv_phone);
        mPhoneNumberTextView.setText(PhoneUtils.getSavedPhone());

        // 倒计时按钮
        mRetryBtn = (TextView) view.findViewById(AppResources.IdRes.tv_retry);
        mRetryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TimeCount keeps this button disabled while it runs, so a resend starts only
                // after the countdown finishes.
                doFetchCode();
            }
        });

        // 当没有收到验证码
        mNotReceived = (TextView) view.findViewById(AppResources.IdRes.tv_not_received);
        mNotReceived.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each not-received tap resets the -302 retry budget before asking the server for
                // a new code.
                mTryTimes = 0;
                if (isAdded()) {
                    Log.d(TAG, "ServerCodeListener onClick #1");
                    final String phone = PhoneUtils.getSavedPhone();
                    getServerCode(phone);
                }
            }
        });

        // 验证码输入框
        mCodeView = (CodeInputView) view.findViewById(AppResources.IdRes.code_input);
        mCodeView.setFocus(1);
        mCodeView.setClearCodeListener(new CodeInputView.ClearCodeListener() {
            @Override
            public void onClear() {
            }
        });
        mCodeView.setInputCompleteListener(new CodeInputView.CompleteListener() {
            @Override
            public void onComplete(String code) {
                // isAlive is false once a login has succeeded, so later completions are ignored.
                if (isAlive){
                    startLogin(code);
                }
            }
        });

        // 错误提示
        mErrorTextView = (TextView) view.findViewById(AppResources.IdRes.tv_error);

        if (mShowAnim) {
            mShowAnim = false;
            // The three sections start hidden and slide in from the right at 0, 50 and 100 ms,
            // each with its own Animation instance.
            final RelativeLayout section1 = (RelativeLayout) view.findViewById(AppResources.IdRes.rl_section1);
            final RelativeLayout section2 = (RelativeLayout) view.findViewById(AppResources.IdRes.rl_section2);
            final RelativeLayout section3 = (RelativeLayout) view.findViewById(AppResources.IdRes.rl_section3);

            section1.setVisibility(View.INVISIBLE);
            section2.setVisibility(View.INVISIBLE);
            section3.setVisibility(View.INVISIBLE);

            final Animation section1Animation = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.one_login_anim_right_slide_in);
            final Animation section2Animation = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.one_login_anim_right_slide_in);
            final Animation section3Animation = AnimationUtils.loadAnimation(getContext(), AppResources.AnimRes.one_login_anim_right_slide_in);

            section1.setVisibility(View.VISIBLE);
            section1.startAnimation(section1Animation);
            section2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    section2.setVisibility(View.VISIBLE);
                    section2.startAnimation(section2Animation);
                }
            }, 50);

            section3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    section3.setVisibility(View.VISIBLE);
                    section3.startAnimation(section3Animation);
                }
            }, 100);



        }

        return view;
    }



    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");

        super.onDestroy();

        // Tracks leaving the code page, then releases the SMS listener, the send observer and the
        // SMS content observer registered in onAttach.
        OmegaSDK.trackEvent("tone_p_x_wcode_back_ck");


        SmsHelper.removeSmsListener(mSmsListener);
        SmsHelper.unregisterSmsObserver(mApplicationContext,mSmsObserver);

        if (mCodeGetter != null){
            mApplicationContext.getContentResolver().unregisterContentObserver(mCodeGetter);
        }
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
     * Holds the fragment weakly so a running countdown does not keep it alive. It touches the view
     * only while the fragment is added and mRetryBtn exists.
     */
    static class TimeCount extends CountDownTimer {

        WeakReference<CodeFragment4FP> weakReference;

        public TimeCount(long millisInFuture, long countDownInterval, CodeFragment4FP fragment) {
            super(millisInFuture, countDownInterval);
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onFinish() {
            CodeFragment4FP fragment = weakReference.get();
            if (fragment != null && fragment.mRetryBtn != null && fragment.isAdded()) {
                // When the countdown ends, the button is enabled again with the retry text and the
                // deeper gray colour.
                fragment.mRetryBtn.setEnabled(true);
                fragment.mRetryBtn.setText(fragment.getString(AppResources.StringRes.one_login_str_click_retry));
                fragment.mRetryBtn.setTextColor(fragment.getResources().getColor(AppResources.ColorRes.one_login_color_translate_gray_deep));
            }
        }

        @Override
        public void onTick(long tick) {
            CodeFragment4FP fragment = weakReference.get();
            if (fragment != null && fragment.mRetryBtn != null && fragment.isAdded()) {
                fragment.mRetryBtn.setEnabled(false);
                // Whole seconds left, truncated. With the 60 s wait the link appears once t <= 40,
                // and only when AmericanAccount reports not in America; it is never hidden again
                // here. Example: tick 45000 gives t = 45 and the link stays hidden; tick 40999
                // gives t = 40 and shows it.
                int t = (int)(tick / 1000);

                // 倒计时开始20秒后，显示收不到验证码
                if (t <= fragment.waitMilliSecond / 1000 - 20
                        && !AmericanAccount.isInAmerican() ) {
                    fragment.mNotReceived.setVisibility(View.VISIBLE);
                }

                fragment.mRetryBtn.setText(String.format(fragment.getResources().getString(AppResources.StringRes.one_login_str_resend_str2), t));
                fragment.mRetryBtn.setTextColor(fragment.getResources().getColor(AppResources.ColorRes.one_login_color_translate_gray));
            }
        }
    }

    @Override
    public void onPause() {
        // Cleared before super, so the SMS content observer stops filling codes as soon as pausing
        // begins.
        mIsResumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsResumed = true;

        // isSendSms wins when both flags are set. Both are cleared on either branch, so one send
        // event leads to one autoLogin.
        if (isSendSms) {
            Log.d(TAG, "onResume sendsms");
            isSendSms = false;
            isTakeCode = false;
            autoLogin();
        } else if (isTakeCode) {
            isSendSms = false;
            isTakeCode = false;
            Log.d(TAG, "onResume takeCode");
            autoLogin();
        }
    }

    /**
     * Set by SmsHandler on a send status or on the 500 ms take-code message, and consumed by
     * onResume.
     */
    private boolean isSendSms = false;
    private boolean isTakeCode = false;
    /**
     * Created with the fragment, so its Handler is bound to the looper of the thread that
     * constructs the fragment.
     */
    public SmsHandler mSmsHandler = new SmsHandler(this);
    /**
     * Message codes for SmsHandler; SMS_AUTO_LOGIN_TIP and SMS_SEND_FAILED only log.
     */
    private static final int SMS_AUTO_LOGIN_TIP = 2012;
    private static final int SMS_TAKE_CODE = 2014;
    private static final int SMS_FETCH_TOKEN_R = 2015;
    private static final int SMS_SEND_SUCCESS = 9000;
    private static final int SMS_SEND_FAILED = -9000;
    private static final int SMS_SENDING = 9001;

    /**
     * Retry count for -302 replies in getTokenForServerCode, reset by the not-received tap.
     */
    private int mTryTimes = 0;
    private final static int SMS_FETCH_DELAY_TIME = 3 * 1000;
    private final static int DELAY_TOKEN_MAX = 10;
    /**
     * Cleared after a successful login; blocks new logins from completed input.
     */
    private boolean isAlive = true;

    /**
     * Turns SMS events into fragment flags and runs the delayed token retries. It holds the
     * fragment weakly and drops messages once the fragment has been collected.
     */
    private static class SmsHandler extends Handler{

        WeakReference<CodeFragment4FP> weakReference;

        SmsHandler(CodeFragment4FP fragment) {
            super();
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CodeFragment4FP fragment = weakReference.get();
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                case SMS_SENDING:
                    // Both sending and success set isSendSms, so autoLogin runs on the next
                    // onResume even before a final status arrives.
                    Log.d(TAG, "[SmsHandler] sending | send success");
                    fragment.isSendSms = true;
                    break;
                case SMS_SEND_SUCCESS:
                    Log.d(TAG, "[SmsHandler] sending | send success");
                    fragment.isSendSms = true;
                    break;

                case SMS_SEND_FAILED:
                    Log.d(TAG, "[SmsHandler] send failed");
                    break;
                case SMS_AUTO_LOGIN_TIP:
                    Log.d(TAG, "[SmsHandler] auto login tip");
                    break;
                case SMS_TAKE_CODE:
                    Log.d(TAG, "[SmsHandler] take code");
                    fragment.isTakeCode = true;
                    break;
                case SMS_FETCH_TOKEN_R:
                    Log.d(TAG, "[SmsHandler] fetch_token_r");
                    // Retries with the current mSmsCode, which a newer getServerCode may have
                    // replaced.
                    fragment.getTokenForServerCode(fragment.mSmsCode);
                    break;
            }
        }

    }


}
