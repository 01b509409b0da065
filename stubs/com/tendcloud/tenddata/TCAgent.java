/* Stand-in for TalkingData analytics (com.tendcloud.tenddata.TCAgent): events, page visits with
   their duration and global values go to the log (tag TalkingData) instead of TalkingData's server. */
package com.tendcloud.tenddata;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TCAgent {

    private static final String TAG = "TalkingData";
    private static final Map<String, Object> sGlobalKV = new HashMap<>();
    private static final Map<String, Long> sPageStarts = new HashMap<>();
    private static String sChannel;

    public static void init(Context context, String appId, String channel) {
        sChannel = channel;
        Log.i(TAG, "init app " + appId + " channel " + channel);
    }

    /** true: uncaught exceptions are logged as events before the previous handler gets them. */
    public static void setReportUncaughtExceptions(boolean report) {
        if (report) {
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    Log.e(TAG, "uncaught exception in " + thread.getName(), e);
                    if (previous != null) {
                        previous.uncaughtException(thread, e);
                    }
                }
            });
        }
    }

    public static synchronized void setGlobalKV(String key, Object value) {
        sGlobalKV.put(key, value);
    }

    public static synchronized void onPageStart(Context context, String pageName) {
        sPageStarts.put(pageName, SystemClock.elapsedRealtime());
        Log.i(TAG, "page start " + pageName);
    }

    public static synchronized void onPageEnd(Context context, String pageName) {
        Long start = sPageStarts.remove(pageName);
        Log.i(TAG, "page end " + pageName + (start == null ? "" : ", " + (SystemClock.elapsedRealtime() - start) + " ms"));
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label, null);
    }

    public static synchronized void onEvent(Context context, String eventId, String label, Map<String, Object> map) {
        Log.i(TAG, "event " + eventId + " label " + label + " " + map + " channel " + sChannel + " global " + sGlobalKV);
    }
}
