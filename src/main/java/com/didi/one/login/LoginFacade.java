/*
 * Static entry points the host app calls around the login module. init hands the context to
 * LoginStore storage, SystemUtil, DeviceInfo and UrlConfig, and the setters forward listeners and
 * role and kind to LoginStore or UrlConfig. logout and workWithTestApi run resetState, then sign
 * out through LoginStore or switch UrlConfig to the QA environment. go2DriverLogin opens the
 * driver login screen.
 */
package com.didi.one.login;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.didi.one.login.net.DevModeListener;
import com.didi.one.login.net.UrlConfig;
import com.didi.one.login.param.DriverLoginParam;
import com.didi.one.login.store.FurtherAuthListener;
import com.didi.one.login.store.LoginFinishListener;
import com.didi.one.login.store.LoginStore;
import com.didi.one.login.utils.DeviceInfo;
import com.didi.sdk.util.SystemUtil;

public class LoginFacade {
    private static final Object lock = new Object();
    static long sessionTimeout = 3600000; // 60 minutes

    public static void logout() {
        Log.d("LoginFacade", "[loginOut]");
        resetState();
        LoginStore.getInstance().logout();
    }

    public static void setStats(int role, int type) {
        // role and type are stored as LoginStore's role and kind.
        LoginStore.getInstance().setRole(role);
        LoginStore.getInstance().setKind(type);
    }

    public static void init(Context context) {
        LoginStore.ensureStorage(context);
        SystemUtil.init(context);
        DeviceInfo.setContext(context);
        UrlConfig.setContext(context);
    }

    public static void go2DriverLogin(Context context, DriverLoginParam loginParam) {
        Log.d("LoginFacade", "[go2LoginActivityForDriver]");

        Intent intent = new Intent();
        // The target activity is named by string, so a wrong or missing class fails only at
        // startActivity with ActivityNotFoundException.
        intent.setComponent(new ComponentName(context.getPackageName(), "com.didi.one.login.fullpagedriver.FullPage4DriverLoginActivity"));

        Bundle bundle = new Bundle();

        // A null param starts the screen with no extras at all.
        if (loginParam != null) {
            bundle.putSerializable("key_driver_login_param", loginParam);
            intent.putExtras(bundle);
        }

        // Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public static void setDevModeListener(DevModeListener listener) {
        UrlConfig.setDevModeListener(listener);
    }

    public static void setFurtherAuthListener(FurtherAuthListener listener) {
        LoginStore.getInstance().setFurtherAuthListener(listener);
    }

    public static void setLoginFinishListener(LoginFinishListener listener) {
        LoginStore.getInstance().setLoginFinishListener(listener);
    }

    public static void workWithTestApi() {
        Log.d("LoginFacade", "[workWithTestAPI]");
        resetState();
        UrlConfig.useQaEnvironment();
    }

    private static void resetState() {
    }

}
