/*
 * Runs or posts Runnables on the main thread through one Handler bound to the main Looper.
 */
package com.didi.sdk.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadHelper {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs at once on the main thread, else posts to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    /**
     * Same behaviour as runOnMainThread, under another name.
     */
    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    /**
     * Always queues, even from the main thread, so the task runs after the current one returns.
     */
    public static void post(Runnable runnable) {
        sMainHandler.post(runnable);
    }
}
