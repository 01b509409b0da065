/*
 * Returns the current time in milliseconds, multiplying by 1000 when the clock reads below 10^11.
 * The threshold is 100 * 10^9.
 */
package com.garmetro.wave.util;

public class TimeUtil {
    public static long getTimestampMillis() {
        long currentTime = System.currentTimeMillis();
        // 1*10^11毫秒约为1973年3月份，小于该值时按秒处理并转换为毫秒
        if (currentTime < 100 * 1000000000L) {
            currentTime *= 1000;
        }
        return currentTime;
    }
}
