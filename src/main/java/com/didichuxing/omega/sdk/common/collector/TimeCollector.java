package com.didichuxing.omega.sdk.common.collector;

import android.os.SystemClock;

/**
 * 时间信息收集器
 */

public class TimeCollector {

    /**
     * APP启动时间，APP启动时的时间戳
     */
    private static long mAppStartTime = 0;

    public static long getAppStartupTime() {
        // Before init, return 0 rather than a time since the epoch.
        if (mAppStartTime == 0) {
            return 0;
        }

        // This uses the wall clock, so clock changes shift the result.
        return System.currentTimeMillis() - mAppStartTime;
    }

    public static long getSysStartupTime() {
        return SystemClock.elapsedRealtime();
    }

    public static void init() {
        mAppStartTime = System.currentTimeMillis();
    }
}
