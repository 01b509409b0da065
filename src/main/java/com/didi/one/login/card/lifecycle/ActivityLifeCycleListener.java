/*
 * Callback contract through which an activity's six lifecycle events are delivered, each call
 * receiving that activity.
 */
package com.didi.one.login.card.lifecycle;

import android.app.Activity;

public interface ActivityLifeCycleListener {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
