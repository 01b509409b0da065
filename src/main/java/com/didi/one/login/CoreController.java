/*
 * Drives the login sequence as a chain of asynchronous LoginStore calls: performLogin, then
 * fetchUserInfo, then fetchKdToken, then finishLogin, which closes the loading dialog and
 * broadcasts the stored session. Each step starts the next only from its success callback. A login
 * error ends the chain with a toast, while errors after it still run finishLogin. State is static
 * and shared across calls: lat and lng from performLogin are reused by fetchKdToken, loginBundle
 * is set by LoginActivity, and kdTokenRetryCount limits token retries. fetchSmsCode is separate
 * and requests a code for the phone that LoginActivity saved.
 */
package com.didi.one.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.didi.one.login.broadcast.LoginBroadcastSender;
import com.didi.one.login.model.ResponseInfo;
import com.didi.one.login.model.UserInfo;
import com.didi.one.login.phone.PhoneUtils;
import com.didi.one.login.phone.SoundEngine;
import com.didi.one.login.resource.AppResources;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.store.ResultCallback;
import com.didi.one.login.view.LoadingDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.util.AppVersionHelper;
import com.didi.sdk.util.ToastHelper;

public class CoreController {
    /**
     * Extras of the intent that opened LoginActivity, stored by its initData through
     * setLoginBundle.
     */
    static Bundle loginBundle;
    static String lat;
    static String lng;
    /**
     * Token retries left; reset to 1 each time user info succeeds.
     */
    private static int kdTokenRetryCount = 1;

    public static Bundle getLoginBundle() {
        return loginBundle;
    }

    public static void performLogin(final Activity activity, String lat, String lng, final Bundle bundle) {
        // Kept statically because fetchKdToken later resends the same lat and lng.
        CoreController.lat = lat;
        CoreController.lng = lng;
        Log.d("CoreController", "login bundle: " + bundle);
        Log.d("CoreController", "STATE_LOGIN");
        // The country code comes from PhoneUtils' current country, which LoginActivity.onCreate
        // loads or resets.
        LoginStore.getInstance().performLogin(activity, CoreController.lat,
                CoreController.lng, PhoneUtils.getCountry().getCountryCode(), new ResultCallback<ResponseInfo>() {
                    @Override
                    public void onSuccess(ResponseInfo o) {
                        Log.d("CoreController", "performLogin onSuccess:" + o);
                        ToastHelper.showSuccess(activity, "登录成功");
                        LoadingDialog.dismiss();
                        // A pop value of "1" moves LoginActivity to state 4 (set password) with
                        // sub-state 2 instead of closing; other activity types stay as they are.
                        if ("1".equals(LoginStore.getPop())) {
                            if (activity instanceof LoginActivity) {
                                ((LoginActivity) activity).transform(4, 2);
                            }
                        } else {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                        // Runs in both branches, so the chain continues with this activity as
                        // context even when it has just been finished.
                        fetchUserInfo(activity, bundle);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("CoreController", "performLogin onFail:" + e);
                        LoadingDialog.dismiss();
                        // A failed login ends here: no user info, token or broadcast follows.
                        ToastHelper.showError(activity, AppResources.StringRes.one_login_str_send_faild);
                    }
                });
    }

    static void finishLogin(Context context) {
        if (context != null) {
            Log.d("CoreController", "STATE_FINISH");
            LoadingDialog.dismiss();
            sendLoginSuccessBroadcast(context);
        }
    }

    public static void fetchUserInfo(final Context context, final Bundle bundle) {
        Log.d("CoreController", "STATE_INFO");
        LoginStore.getInstance().fetchUserInfo(context, new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo o) {
                Log.d("CoreController", "fetchUserInfo onSuccess: " + o);
                DialogHelper.dismissAll();
                // Only errno 0 continues to the token step; other values end login and show the
                // returned errmsg.
                if (o.getErrno() == 0) {
                    kdTokenRetryCount = 1;
                    fetchKdToken(context, bundle);
                } else {
                    finishLogin(context);
                    ToastHelper.showError(context, o.getErrmsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("CoreController", "fetchUserInfo onFail: " + e);
                DialogHelper.dismissAll();
                ToastHelper.showError(context, AppResources.StringRes.one_login_str_send_faild);
                // Login is still finished on failure, so a broadcast goes out if a token was
                // already stored.
                finishLogin(context);
            }
        });
    }

    /**
     * 获取短信验证码
     *
     * @param context     context
     * @param countryId   国家码
     * @param isVoiceDial true voiceDial
     * @param callback    SmsCodeCallback
     */
    public static void fetchSmsCode(final Context context, String countryId, int locCountry, boolean
            isVoiceDial, final SmsCodeCallback callback) {
        // Without a network connection only a toast appears and callback gets neither onSuccess
        // nor onFail, so callers must not wait on it.
        SoundEngine.getInstance().play(AppResources.LoginResourceIds.one_login_sound_sfx_click);
        // Phone saved by LoginActivity.onCreate: the first number for the current country with
        // spaces removed.
        String account = PhoneUtils.getSavedPhone();
        if (!AppVersionHelper.isNetworkConnected(context)) {
            ToastHelper.showInfo(context, AppResources.StringRes.one_login_str_net_work_fail);
        } else {
            LoginStore.getInstance().fetchSmsCode(context, account, 0, countryId, locCountry,
                    isVoiceDial, new ResultCallback<ResponseInfo>() {

                        @Override
                        public void onSuccess(ResponseInfo t) {
                            Log.d("CoreController", "fetchSMSCode onSuccess: " + t);

                            // Callback may be null; then success is only logged and failure only
                            // toasted.
                            if (callback != null) {
                                callback.onSuccess(t);
                            }

                        }

                        @Override
                        public void onError(Throwable tr) {
                            Log.d("CoreController", "fetchSMSCode onFail: " + tr);
                            ToastHelper.showError(context, AppResources.StringRes.one_login_str_send_faild);

                            if (callback != null) {
                                callback.onFail();
                            }
                        }
                    });
        }
    }

    public static void setLoginBundle(Bundle bundle){
        loginBundle = bundle;
    }

    private static void sendLoginSuccessBroadcast(Context context) {
        // Nothing is broadcast when LoginStore holds no token (null or empty).
        if (!TextUtils.isEmpty(LoginStore.getToken())) {
            Log.d("CoreController", "sendLoginSucessBroadcastifNeed");
            // Receivers get the user info and all tokens and ids under these fixed keys; renaming
            // one breaks them.
            Bundle bundle = new Bundle();
            bundle.putParcelable("UserInfo", LoginStore.getUserInfo());
            bundle.putString("phone", LoginStore.getPhone());
            bundle.putString("Token", LoginStore.getToken());
            bundle.putString("tmp_token", LoginStore.getTmpToken());
            bundle.putString("kd_token", LoginStore.getKdToken());
            bundle.putString("uid", LoginStore.getUid());
            bundle.putString("pid", LoginStore.getPid());
            bundle.putString("kd_pid", LoginStore.getKdPid());
            LoginBroadcastSender.sendLoginSuccessBroadcast(context, bundle);
        }
    }

    private static void fetchKdToken(final Context context, final Bundle bundle) {
        Log.d("CoreController", "STATE_KD_TOKEN");
        // Reuses lat and lng from the last performLogin; bundle is the one passed to
        // fetchUserInfo.
        LoginStore.getInstance().fetchKdToken(context, lat, lng, bundle, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                Log.d("CoreController", "fetchKDToken onSuccess: " + o);
                finishLogin(context);
            }

            @Override
            public void onError(Throwable e) {
                Log.d("CoreController", "fetchKDToken onFail." + e);
                // Retry is requested before the count drops. Starting from 1: a failure seen at 1
                // retries and leaves 0; a failure seen at 0 finishes login and leaves -1.
                if (kdTokenRetryCount > 0) {
                    fetchKdToken(context, bundle);
                    Log.d("CoreController", "retryFetchKDToken RetryFetchKDTokenNum: " + kdTokenRetryCount + " " + e);
                } else {
                    finishLogin(context);
                }
                kdTokenRetryCount--;
            }
        });
    }

    /**
     * Results of fetchSmsCode; neither method is called when there is no network.
     */
    public interface SmsCodeCallback {
        void onSuccess(ResponseInfo t);

        void onFail();
    }
}
