/*
 * Holds one login token in a static field, shared process-wide and null until set.
 */
package com.didi.one.login.phone;

public class LoginCache {
    private static String token;

    public static String getToken() { return token; }
    public static void setToken (String token) { LoginCache.token = token; }
}
