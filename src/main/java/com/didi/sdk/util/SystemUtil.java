/*
 * Static getters for device and app facts; all but getUtDid read through the application Context
 * that init stores, so init has to be called before them. Several of them catch lookup failures
 * and return an empty string instead of throwing. Version name and code share one package lookup
 * helper.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device and app facts sent with the SDK's requests. {@link #init} must run first.
 */
public class SystemUtil {

    /**
     * Holds the application context rather than the caller's, so this static reference does not
     * keep an Activity alive; it stays null until init runs.
     */
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static PackageInfo getPackageInfo() {
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // On a failed lookup a blank PackageInfo is returned, so getVersionName then gives
            // null and getVersionCode gives 0.
            return new PackageInfo();
        }
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    /**
     * The app's channel, from the manifest's meta-data "channel"; "" when it has none.
     */
    public static String getChannelId() {
        try {
            // metaData is null when the manifest has no meta-data at all, and the broad catch
            // turns the resulting exception into ""; String.valueOf also turns a numeric meta-data
            // value into text.
            Object channel = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("channel");
            return channel == null ? "" : String.valueOf(channel);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The IMEI, "" where the app may not read it.
     */
    public static String getIMEI() {
        try {
            String imei = ((TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // A null ID is turned into the same "" that a denied permission gives.
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Unlike the other getters this one uses the passed context, so it works before init;
     * Settings.Secure.getString may return null.
     */
    public static String getUtDid(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * WIFI, MOBILE and so on; "" when offline.
     */
    public static String getNetworkType() {
        NetworkInfo info = ((ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }

    public static String getMacSerialno() {
        try {
            // Any exception thrown while looking up the Wi-Fi service or its connection info
            // yields "".
            return ((WifiManager) sContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The "Serial" line of /proc/cpuinfo; "" when there is none.
     */
    public static String getCPUSerialno() {
        // try-with-resources closes the reader on every exit, including the early return when a
        // match is found.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("Serial")) {
                    // Keeps what follows the first colon, trimmed: "Serial : 0000abcd" gives
                    // "0000abcd"; with no colon indexOf is -1, so the whole line is kept.
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (IOException e) {
            // no cpuinfo
        }
        // Reached when no line starts with Serial or the file could not be read.
        return "";
    }
}
