/*
 * Runs Runnables on the main thread through one static Handler bound to the main Looper. It is
 * usable from any thread.
 */
package com.garmetro.wave.util;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtil {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final boolean postOnMainThread(Runnable runnable) {
        if (mainHandler == null) {
            return false;
        } else {
            // Removing the same Runnable first means a repeated post replaces any pending copy, so
            // it runs once for the latest request.
            mainHandler.removeCallbacks(runnable);
            return mainHandler.post(runnable);
        }
    }

    public static final boolean postDelayedOnMainThread(Runnable runnable, long delayMillis) {
        if (mainHandler == null) {
            return false;
        } else {
            mainHandler.removeCallbacks(runnable);
            // The same dedupe applies here, so posting again restarts the delay. For example,
            // posting with 500 ms and then again 300 ms later runs the Runnable once, about 800 ms
            // after the first call.
            return mainHandler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Removes only pending, not-yet-started runs of this exact Runnable instance.
     */
    public static void cancelOnMainThread(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }
}
