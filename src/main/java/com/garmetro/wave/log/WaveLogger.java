/*
 * Writes Android log lines under one tag shared by all loggers, each line prefixed by the name
 * given to forTag, for example "Main: ". A line is written only while both the static
 * loggingEnabled and the instance's enabled flag are true.
 */
package com.garmetro.wave.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * @describe 日志工具
 */
public class WaveLogger {

    private boolean enabled = true;
    private static String tag = "Wave";
    private String prefix;
    private static boolean loggingEnabled = true;

    private WaveLogger() {
        super();
    }

    public static WaveLogger forTag(String psClass) {
        WaveLogger log = new WaveLogger();
        if (psClass != null) {
            log.prefix = psClass + ": ";
        } else {
            log.prefix = "";
        }
        return log;
    }

    public static void configure(String psTag, boolean pbEnabled) {
        // An empty tag changes nothing, so logging cannot be switched off without also passing a
        // tag.
        if (!TextUtils.isEmpty(psTag)) {
            tag = psTag;
            loggingEnabled = pbEnabled;
        }
    }

    public void error(String message) {
        if (loggingEnabled && enabled) {
            Log.e(tag, prefix + message);
        }
    }

    public void info(String message) {
        if (loggingEnabled && enabled) {
            Log.i(tag, prefix + message);
        }
    }

    public void debug(String message) {
        if (loggingEnabled && enabled) {
            Log.d(tag, prefix + message);
        }
    }

    public void d(String message) {
        debug(message);
    }
}
