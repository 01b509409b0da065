/*
 * Holds the login module's endpoint addresses in static fields and switches them between
 * production, QA and pre-release values at run time. setDevModeListener must be called first: it
 * stores the listener and sets devMode to 1, and useQaEnvironment and isDebugMode only act on the
 * listener after that. useQaEnvironment rewrites several addresses and sets qaEnabled when the
 * listener reports Undefine. isDebugMode has a side effect: in the PreRelease case it replaces
 * passportUrl, so getPassportUrl returns the pre-release address only after isDebugMode has run.
 */
package com.didi.one.login.net;

import android.content.Context;
import android.util.Log;

public class UrlConfig {
    private static Context appContext;
    private static DevModeListener devModeListener;
    private static int devMode;

    private static String daijiaUrl = "https://driving.example";
    private static String testUrl = "https://test.example:9002";

    private static String passportUrl = "https://epassport.example/passport";
    private static String commonUrl = "http://common.example";
    private static String smsUrl = "http://smsgw.example";

    /**
     * apiUrl starts with the same value as daijiaUrl, and useQaEnvironment later points it at
     * testUrl. daijiaUrl itself never changes, so getDaijiaUrl keeps returning the original
     * address.
     */
    private static String apiUrl = daijiaUrl;
    private static String captchaUrl = "https://pic.risk.example/risk-pic/verification-code/img/create-get.htm";

    private static boolean qaEnabled = false;

    // Switches to the QA endpoints when the listener reports an undefined environment.
    public static void useQaEnvironment() {
        if (devModeListener != null && devModeListener.getLoginEnvironment() == DevModeListener.LoginEnvironment.Undefine) {
            UrlConfig.passportUrl = "http://passport.qatest.example/passport";
            UrlConfig.commonUrl = "http://common.rdtest.example/qa";
            smsUrl = "http://passport.qatest.example/";
            apiUrl = testUrl;
            qaEnabled = true;
        }
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    public static void setDevModeListener(DevModeListener devModeListener) {
        UrlConfig.devModeListener = devModeListener;
        devMode = 1;
    }

    public static boolean isDebugMode() {
        boolean result = false;

        // If setDevModeListener was never called, useQaEnvironment cannot have set qaEnabled, so
        // this path returns false.
        if (devMode == 1) {
            // 使用回调来判断
            if (devModeListener != null) {
                if (devModeListener.getLoginEnvironment() == DevModeListener.LoginEnvironment.Release) {
                    result = false;
                } else if (devModeListener.getLoginEnvironment() == DevModeListener.LoginEnvironment.Debug) {
                    result = true;
                } else if (devModeListener.getLoginEnvironment() == DevModeListener.LoginEnvironment.Undefine) {
                    // Undefine yields true only if useQaEnvironment has already run while the
                    // listener reported Undefine.
                    result = qaEnabled;
                } else if (devModeListener.getLoginEnvironment() == DevModeListener.LoginEnvironment.PreRelease) {
                    UrlConfig.passportUrl = "https://prepassport.example/passport";
                    Log.d("LoginStore", "====== change to pre release mode =====");
                    Log.d("LoginStore", "====== " + UrlConfig.passportUrl + " =====");
                    result = false;
                } else {
                    // Reached for any other value, including null from the listener.
                    result = qaEnabled;
                }
                return result;
            } else {
                result = qaEnabled;
            }
        } else {
            result = qaEnabled;
        }

        return result;
    }

    public static String getPassportUrl() {
        return passportUrl;
    }

    public static String getTestUrl() {
        return testUrl;
    }

    public static String getDaijiaUrl() {
        return daijiaUrl;
    }

    public static String getCaptchaUrl() {
        return captchaUrl;
    }

}
