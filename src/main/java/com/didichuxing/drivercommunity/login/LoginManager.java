/*
 * Runs sign-in and sign-out around the login SDK facade. startLogin registers session, finish and
 * further-auth listeners on the facade, then opens the driver login screen. When the SDK hands
 * back a ticket, furtherAuthListener stores it and calls DriverApi.login, whose loginCallback
 * saves the profile through onLoginSuccess and answers the SDK through the saved
 * FurtherAuthCallback. Login state is just the ticket kept in GlobalInfoPrefs: isLoggedIn reads
 * it, and logout and kickOff clear it. initLogin configures the facade's environment, prefixes and
 * account checker.
 */
package com.didichuxing.drivercommunity.login;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.didi.one.login.AmericanAccount;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.net.DevModeListener;
import com.didi.one.login.param.DriverLoginParam;
import com.didi.one.login.store.FurtherAuthCallback;
import com.didi.one.login.store.FurtherAuthListener;
import com.didi.one.login.store.LoginFinishListener;
import com.didi.one.login.web.Session;
import com.didi.one.login.web.SessionListener;
import com.didi.one.login.web.SessionListenerHolder;
import com.didi.sdk.config.ConstantHolder;
import com.didi.sdk.config.ConstantListener;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.WaveApplication;
import com.didichuxing.drivercommunity.app.MainActivity;
import com.didichuxing.drivercommunity.devmode.DevModePreferences;
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter;
import com.didichuxing.drivercommunity.model.LoginResponse;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.ApiUrls;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.qcloud.FileUploadManager;
import com.didichuxing.drivercommunity.service.WaveService;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.igexin.sdk.PushManager;
import com.garmetro.wave.request.RequestManager;
import com.garmetro.wave.util.AlarmSchedulerFactory;
import com.garmetro.wave.util.SystemUtils;
import me.leolin.shortcutbadger.ShortcutBadger;

public class LoginManager {
    /**
     * Holds the SDK callback of the latest further-auth request; loginCallback reports the server
     * result to it, and each new request overwrites it.
     */
    private static FurtherAuthCallback furtherAuthCallback;

    private static FurtherAuthListener furtherAuthListener = new FurtherAuthListener() {

        @Override
        public void onFurtherAuth(String ticket, FurtherAuthCallback furtherAuthCallback) {
            // The ticket is stored before the server call, so isLoggedIn is already true while the
            // request runs; onFailure clears it again.
            GlobalInfoPrefs.getInstance().setTicket(ticket);
            // Exchanges the ticket with the app server; the result arrives in loginCallback.
            DriverApi.login(ticket, "200", loginCallback);
            LoginManager.furtherAuthCallback = furtherAuthCallback;
        }
    };

    /**
     * One instance serves every further-auth request, so it reads the static furtherAuthCallback
     * instead of capturing a callback of its own.
     */
    private static ApiCallback<LoginResponse> loginCallback = new ApiCallback<LoginResponse>() {

        @Override
        public Object getData() {
            return null;
        }

        @Override
        public void onSuccess2(LoginResponse response) {
            // The profile is saved and the success broadcast sent before the SDK callback is told.
            LoginManager.onLoginSuccess(WaveApplication.getAppContext(), response);
            if (furtherAuthCallback != null) {
                furtherAuthCallback.onSuccess();
            }
        }

        @Override
        public void onFailure(String errorCode, String msg) {
            // Undoes the ticket stored in onFurtherAuth, so isLoggedIn returns false after a
            // failed server login.
            GlobalInfoPrefs.getInstance().setTicket(null);
            if (furtherAuthCallback != null) {
                // -99 is kept when errorCode is null or not a number: "E12" gives -99, while
                // "1001" gives 1001.
                int code = -99;
                try {
                    code = Integer.parseInt(errorCode);
                } catch (Exception e) {
                }
                furtherAuthCallback.onFailure(code, msg);
            }
        }
    };

    public static void login(Context context) {
        startLogin(context, null);
    }

    /**
     * response must be non-null, since its fields are read without checks. The values stored here
     * are what the rest of the app reads as the current user.
     */
    public static void onLoginSuccess(Context context, LoginResponse response) {
        GlobalInfoPrefs.getInstance().setDriverStatus(response.status);
        GlobalInfoPrefs.getInstance().setUserPhone(response.phone);
        GlobalInfoPrefs.getInstance().setCityId(response.cityId);
        GlobalInfoPrefs.getInstance().setOrgId(response.orgId);
        Intent intent = new Intent("wave.intent.action.login_success");
        intent.putExtra("IS_MANAGER", response.isManager);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        //检查文件上传秘钥
        FileUploadManager.getInstance().checkSecretKey(context);

        // If the push client id is null or empty, uploadPushId skips the upload.
        String getuiCid = PushManager.getInstance().getClientid(context);
        // 5 * 1000 = 5000 ms is above zero, so the upload goes through an alarm instead of
        // starting the service at once.
        LoginManager.uploadPushId(context, getuiCid, 5 * 1000);
    }

    /**
     * loginSource only affects the register branch: any non-empty value appends caller=h5 to the
     * register page URL.
     */
    public static void startLogin(final Context context, final String loginSource) {
        SessionListenerHolder.setListener(new SessionListener() {
            @Override
            public void onSessionChanged(Session session) {
                Activity activity = session.getActivity();
                // Without an Activity there is nothing to open pages from, so the change is
                // ignored.
                if (activity == null) {
                    return;
                }

                // The token matches the marker given to setRegisterUrl below, so a tap on the
                // register link lands here and opens the register H5 page.
                if ("switch_driver".equals(session.getToken())) {  //注册
                    Bundle bundle = new Bundle();
                    bundle.putString("PARAM_TITLE", activity.getString(R.string.register));
                    String url = ApiUrls.getStaticUrl() + "guyu_mobile/login.html";
                    if (!TextUtils.isEmpty(loginSource)) {
                        url = SystemUtils.appendQuery(url, "caller=h5");
                    }
                    bundle.putString("PARAM_URL", url);
                    UrlRouter.open(activity, "guyu://wave.garmetro.com/register", bundle);
                    Analytics.trackEvent("register_clk", true);
                } else {
                    // Any other token is handed to UrlRouter as the address to open, titled with
                    // the service rules string.
                    Bundle bundle = new Bundle();
                    bundle.putString("PARAM_TITLE", activity.getString(R.string.login_serve_rule));
                    UrlRouter.open(activity, session.getToken(), bundle);
                }
            }
        });
        // The finish listener does nothing; the app acts on login through furtherAuthListener.
        LoginFacade.setLoginFinishListener(new LoginFinishListener() {
            @Override
            public void onFinish(Activity activity) {
            }
        });
        LoginFacade.setFurtherAuthListener(furtherAuthListener);

        DriverLoginParam param = new DriverLoginParam();
        param.setLawStr(context.getString(R.string.login_serve_rule_common_login));
        String url = ApiUrls.getStaticUrl("guyu_mobile/static/html/") + "privacy_announcement.html";
        param.setLawUrl(url);

        param.setRegisterStr(context.getString(R.string.register_guyu));
        param.setRegisterUrl("switch_driver"); //跳转注册页面时的唯一标识

        LoginFacade.go2DriverLogin(context, param);
    }

    /**
     * Uploads only when cid is non-empty and differs from the id already stored in
     * GlobalInfoPrefs. A delayMillis of zero or less starts WaveService at once; otherwise an
     * alarm fires it after the delay.
     */
    public static void uploadPushId(final Context context, String cid, long delayMillis) {
        if (!TextUtils.isEmpty(cid) && !cid.equals(GlobalInfoPrefs.getInstance().getGetuiCid())) {
            Intent intent = new Intent(context, WaveService.class);
            intent.setAction("ACTION_UPLOAD_PUSH_ID");
            intent.putExtra("clientid", cid);

            if (delayMillis <= 0) {
                context.startService(intent);
            } else {
                // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent for this action
                // and updates its clientid extra on each call.
                PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmSchedulerFactory.getAlarmScheduler().scheduleAlarm(context, delayMillis, pendingIntent);
            }
        }
    }

    /**
     * true does the full account logout through UserTypeManager, which logs out on the server and
     * wipes the prefs. false only drops the ticket and keeps the stored user data, which is what
     * kickOff relies on. In-flight requests are cancelled first.
     */
    private static void logout(boolean isLogoutAccount) {
        RequestManager.getInstance().cancelAll();

        if (isLogoutAccount) {
            UserTypeManager.logout();
        } else {
            GlobalInfoPrefs.getInstance().setTicket(null);
        }
        LoginFacade.logout();

        clearCookies(WaveApplication.getInstance());
        ShortcutBadger.removeCount(WaveApplication.getAppContext());
    }

    /**
     * An empty or missing ticket counts as logged out.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(GlobalInfoPrefs.getInstance().getTicket());
    }

    public static void logoutAndExit() {
        // LocalBroadcastManager.sendBroadcast queues delivery, so receivers may run after the
        // logout below has already cleared state.
        LocalBroadcastManager.getInstance(WaveApplication.getAppContext()).sendBroadcast(new Intent("wave.intent.action.logout_success"));
        logout(true);
        WaveApplication.exitApp();
    }

    public static void clearCookies(Context context) {
        try {
            // createInstance must come before CookieSyncManager.getInstance, which throws
            // otherwise. The final sync flushes the removal. Any exception is swallowed, so a
            // logout still completes.
            CookieSyncManager.createInstance(context);
            CookieManager cookieMgr = CookieManager.getInstance();
            cookieMgr.setAcceptCookie(true);
            cookieMgr.removeSessionCookie();
            cookieMgr.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }
    }


    /**
     * Handles a forced sign-out. It clears only the ticket, reopens login from the current
     * Activity (or the app context if there is none), and closes that Activity unless it is
     * MainActivity.
     */
    public static void kickOff() {
        Context context = WaveApplication.getCurrentActivity();
        if (context == null) {
            context = WaveApplication.getAppContext();
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("wave.intent.action.KICK_OFF"));

        logout(false);
        login(context);

        // MainActivity stays open; any other current Activity is closed after login has been
        // started from it.
        if (context instanceof Activity && !(context instanceof MainActivity)) {
            ((Activity) context).finish();
        }

        // logout(false) leaves the stored user type, so this still reads the kicked user's type.
        // getUserType returns only NORMAL or GENERAL, so the app exits for GENERAL users.
        if (UserTypeManager.getUserType() != UserTypeManager.USER_TYPE_NORMAL) {
            WaveApplication.exitApp();
        }
    }

    public static void initLogin(Context context) {
        //初始化登录SDK
        initLoginSdk(context);
    }

    /**
     * The dev-mode listener maps the server mode from DevModePreferences to a login environment;
     * for example, MODE_TEST gives Debug.
     */
    private static void initLoginSdk(Context context) {
        ConstantHolder.getInstance().setListener(new ConstantListener() {
            @Override
            public String[] getAllowedPrefixes() {
                return new String[0];
            }
        });
        LoginFacade.init(context);
        LoginFacade.setStats(2, 90400);
        LoginFacade.setDevModeListener(new DevModeListener() {
            @Override
            public LoginEnvironment getLoginEnvironment() {
                LoginEnvironment loginEnvironment;
                int severMode = DevModePreferences.getInstance().getServerMode();

                // Any other server mode gives Undefine. This is read each time the SDK asks.
                switch (severMode) {
                    case DevModePreferences.MODE_RELEASE:
                        loginEnvironment = LoginEnvironment.Release;
                        break;
                    case DevModePreferences.MODE_PRE_RELEASE:
                        loginEnvironment = LoginEnvironment.PreRelease;
                        break;
                    case DevModePreferences.MODE_TEST:
                        loginEnvironment = LoginEnvironment.Debug;
                        break;
                    default:
                        loginEnvironment = LoginEnvironment.Undefine;
                        break;
                }

                return loginEnvironment;
            }
        });
        // Checked once here, unlike the listener above, so a later switch to test mode does not
        // call workWithTestApi until initLoginSdk runs again.
        if (DevModePreferences.getInstance().getServerMode() == DevModePreferences.MODE_TEST) {
            LoginFacade.workWithTestApi();
        }
        AmericanAccount.setChecker(new AmericanAccount.AmericanChecker() {
            @Override
            public boolean check() {
                return false;
            }
        });
    }
}
