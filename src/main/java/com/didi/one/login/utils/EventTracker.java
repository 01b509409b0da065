package com.didi.one.login.utils;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

/**
 * The login screens' analytics events, sent through Omega.
 */
public class EventTracker {

    public static void trackEvent(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }

    public static void trackEvent(String eventId, Map<String, Object> params) {
        OmegaSDK.trackEvent(eventId, params);
    }
}
