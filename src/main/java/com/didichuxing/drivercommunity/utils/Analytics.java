/*
 * A single entry point for analytics that sends every tracked event to two SDKs, TCAgent and
 * OmegaSDK. init starts TCAgent with the build channel and then sets up OmegaSDK with a channel
 * and with phone, UID and city ID providers. The trackEvent overloads all end in three methods
 * that may prefix the event name and then report the same name to both SDKs. Page start and end
 * calls and global key-values are passed straight through, and page calls reach TCAgent only.
 */
package com.didichuxing.drivercommunity.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.drivercommunity.login.LoginManager;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.tendcloud.tenddata.TCAgent;
import com.garmetro.wave.base.BaseApplication;
import com.garmetro.wave.util.ChannelUtil;

import java.util.Map;

public class Analytics {

    private static String getEventPrefix() {
        if (!LoginManager.isLoggedIn()) {
            return "";
        }
        // Every branch, including logged out and any unlisted user type, returns "". The name that
        // prefixEventName builds is therefore just an underscore followed by the event ID.
        int userType = UserTypeManager.getUserType();
        switch (userType) {
            case UserTypeManager.USER_TYPE_NORMAL:
                return "";
            case UserTypeManager.USER_TYPE_GENERAL:
                return "";
        }
        return "";
    }

    public static void init(Application application) {
        Context ctx = application.getApplicationContext();
        TCAgent.init(ctx, "", ChannelUtil.getChannel());
        // 关闭自动统计未捕获的异常
        TCAgent.setReportUncaughtExceptions(false);
        initOmega(ctx);
    }

    private static void initOmega(Context ctx) {
        OmegaSDK.setLogPrint(false);

        OmegaSDK.init(ctx);
        OmegaSDK.setChannel(ChannelUtil.getChannel());
        OmegaSDK.setGetPhone(new OmegaConfig.IGetPhone() {
            @Override
            public String getPhone() {
                // The phone and UID are read from GlobalInfoPrefs each time these providers are
                // called rather than captured at init, so values saved later are the ones
                // returned.
                return GlobalInfoPrefs.getInstance().getUserPhone();
            }
        });

        OmegaSDK.setGetUid(new OmegaConfig.IGetUid() {
            @Override
            public String getDidiPassengerUid() {
                return GlobalInfoPrefs.getInstance().getUid();
            }
        });

        /*
         * 获取当前城市ID。
         */
        OmegaSDK.setGetCityId(new OmegaConfig.IGetCityId() {
            @Override
            public int getCityId() {
                return 0; // 获取不到城市id，返回0
            }
        });
    }

    public static void onPageStart(Context ctx, String pageName) {
        // A null context or an empty page name is ignored instead of being passed to TCAgent.
        // onPageEnd applies the same check.
        if (ctx != null && !TextUtils.isEmpty(pageName)) {
            TCAgent.onPageStart(ctx, pageName);
        }
    }

    public static void trackEvent(String eventId) {
        // The one-argument form always prefixes the name. Only the overloads that take rawEventId
        // can send eventId unchanged.
        trackEvent(eventId, false);
    }

    public static void setGlobalKV(String key, Object value) {
        TCAgent.setGlobalKV(key, value);
        OmegaSDK.putGlobalKV(key, value);
    }

    public static void trackEvent(String eventId, String overloadEventId) {
        trackEvent(eventId, overloadEventId, false);
    }

    public static void trackEvent(String eventId, String overloadEventId, Map<String, Object> eventMap) {
        trackEvent(eventId, overloadEventId, eventMap, false);
    }

    public static void trackEvent(String eventId, String overloadEventId, Map<String, Object> eventMap, boolean rawEventId) {
        // With rawEventId false the name becomes prefix + "_" + eventId. Because the prefix is
        // empty, "share" is sent as "_share", and the same name goes to both SDKs.
        String rawEvent = !rawEventId ? prefixEventName(eventId) : eventId;
        TCAgent.onEvent(BaseApplication.getAppContext(), rawEvent, overloadEventId, eventMap);
        OmegaSDK.trackEvent(rawEvent, overloadEventId, eventMap);
    }

    public static void trackEvent(String eventId, String overloadEventId, boolean rawEventId) {
        String rawEvent = !rawEventId ? prefixEventName(eventId) : eventId;
        TCAgent.onEvent(BaseApplication.getAppContext(), rawEvent, overloadEventId);
        OmegaSDK.trackEvent(rawEvent, overloadEventId);
    }

    public static void trackEvent(String eventId, boolean rawEventId) {
        String rawEvent = !rawEventId ? prefixEventName(eventId) : eventId;
        TCAgent.onEvent(BaseApplication.getAppContext(), rawEvent);
        OmegaSDK.trackEvent(rawEvent);
    }

    private static String prefixEventName(String eventId) {
        return getEventPrefix() + "_" + eventId;
    }

    public static void onPageEnd(Context ctx, String pageName) {
        if (ctx != null && !TextUtils.isEmpty(pageName)) {
            TCAgent.onPageEnd(ctx, pageName);
        }
    }
}
