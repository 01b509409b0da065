/*
 * Static helpers for connectivity and the installed app's version name, each reading system
 * services through the caller's Context.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppVersionHelper {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Gives the same answer as isNetworkAvailable; both names lead to one check.
     */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * The app's version name, "" when unknown.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
