/*
 * Keeps the entered phone, password and code in static fields shared across the process, plus a
 * length rule for passwords.
 */
package com.didi.one.login.phone;

import android.text.TextUtils;

public class LoginConfig {
    private static String phone;
    private static String password;
    private static String code;

    public static String getPhone() {
        return phone;
    }

    public static String getCode() {
        return code;
    }

    public static void setPhone(String phone) {
        LoginConfig.phone = phone;
    }

    public static void setPassword(String password) {
        LoginConfig.password = password;
    }

    public static String getPassword() {
        return password;
    }

    public static void setCode(String code) {
        LoginConfig.code = code;
    }

    /**
     * Accepts 6 to 16 characters inclusive with no content check: "abc12" (5 characters) fails,
     * and any 16-character string passes.
     */
    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 16;
    }
}
