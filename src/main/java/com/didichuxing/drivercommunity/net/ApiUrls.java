/*
 * Builds the server URLs from the engineering-mode server mode, which is read again on every call,
 * so a mode change applies to the next URL built. Page URLs add a path and Uri-encoded query
 * values to the static host.
 */
package com.didichuxing.drivercommunity.net;

import android.net.Uri;

import com.didichuxing.drivercommunity.devmode.DevModePreferences;

/**
 * Server addresses, chosen by the engineering-mode server mode; the test server's address is a setting.
 */
public class ApiUrls {

    public static String getApiBaseUrl() {
        return forServerMode("https://api.wave.example/", "https://api-pre.wave.example/");
    }

    public static String getStaticUrl() {
        return forServerMode("https://static.wave.example/", "https://static-pre.wave.example/");
    }

    /**
     * A mode other than pre-release or test, including an unknown one, falls back to the release
     * address. In test mode, API and static calls both get the one configured test URL.
     */
    private static String forServerMode(String release, String preRelease) {
        switch (DevModePreferences.getInstance().getServerMode()) {
            case DevModePreferences.MODE_PRE_RELEASE:
                return preRelease;
            case DevModePreferences.MODE_TEST:
                return DevModePreferences.getInstance().getTestServerUrl();
            default:
                return release;
        }
    }

    /**
     * subPath is appended as given. The built-in hosts end with a slash, so a subPath that starts
     * with one would double it.
     */
    public static String getStaticUrl(String subPath) {
        return getStaticUrl() + subPath;
    }

    /** web:// pages that ship in assets/static_page. */
    public static String getStaticPageUrl() {
        return "file:///android_asset/static_page/";
    }

    /**
     * The values are Uri-encoded so they can't break the query; a driver name "a b", for example,
     * is sent as a%20b.
     */
    public static String getDriverReportUrl(String driverId, String driverName) {
        return getStaticUrl("guyu_mobile/static/html/driver_report.html?driver_id=") + Uri.encode(driverId)
                + "&driver_name=" + Uri.encode(driverName);
    }

    public static String getOrderDetailUrl(String orderId) {
        return getStaticUrl("guyu_mobile/static/html/order_detail.html?order_id=") + Uri.encode(orderId);
    }
}
