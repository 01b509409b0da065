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
        // Before init, return 0 rather than the time since boot.
        if (mAppStartTime == 0) {
            return 0;
        }

        // This uses the monotonic clock, so wall clock changes do not shift the result.
        return SystemClock.elapsedRealtime() - mAppStartTime;
    }

    public static long getSysStartupTime() {
        return SystemClock.elapsedRealtime();
    }

    public static void init() {
        mAppStartTime = SystemClock.elapsedRealtime();
    }
}
