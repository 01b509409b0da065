/* Stand-in for the maker's Omega analytics SDK (com.didichuxing.omega.sdk.init.OmegaSDK): each event
   goes to the log (tag Omega) with the values the real SDK would send along: channel, uid, phone,
   city id and the global values. */
package com.didichuxing.omega.sdk.init;

import android.content.Context;
import android.util.Log;

import com.didichuxing.omega.sdk.common.OmegaConfig;

import java.util.HashMap;
import java.util.Map;

public class OmegaSDK {

    private static final String TAG = "Omega";
    private static final Map<String, Object> sGlobalKV = new HashMap<>();
    private static boolean sLogPrint = true;
    private static String sChannel;
    private static OmegaConfig.IGetPhone sGetPhone;
    private static OmegaConfig.IGetUid sGetUid;
    private static OmegaConfig.IGetCityId sGetCityId;

    /** false: the SDK prints nothing about itself; events are still recorded. */
    public static void setLogPrint(boolean print) {
        sLogPrint = print;
    }

    public static void init(Context context) {
        if (sLogPrint) {
            Log.i(TAG, "init " + context.getPackageName());
        }
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static void setGetPhone(OmegaConfig.IGetPhone getPhone) {
        sGetPhone = getPhone;
    }

    public static void setGetUid(OmegaConfig.IGetUid getUid) {
        sGetUid = getUid;
    }

    public static void setGetCityId(OmegaConfig.IGetCityId getCityId) {
        sGetCityId = getCityId;
    }

    public static synchronized void putGlobalKV(String key, Object value) {
        sGlobalKV.put(key, value);
    }

    public static void trackEvent(String eventId) {
        trackEvent(eventId, null, null);
    }

    public static void trackEvent(String eventId, String label) {
        trackEvent(eventId, label, null);
    }

    public static void trackEvent(String eventId, Map<String, Object> attrs) {
        trackEvent(eventId, null, attrs);
    }

    public static synchronized void trackEvent(String eventId, String label, Map<String, Object> attrs) {
        Log.i(TAG, "event " + eventId + " label " + label + " " + attrs
                + " channel " + sChannel
                + " uid " + (sGetUid == null ? null : sGetUid.getDidiPassengerUid())
                + " phone " + (sGetPhone == null ? null : sGetPhone.getPhone())
                + " city " + (sGetCityId == null ? null : sGetCityId.getCityId())
                + " global " + sGlobalKV);
    }
}
