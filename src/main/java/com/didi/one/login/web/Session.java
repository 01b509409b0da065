/*
 * Holds a login token, an account and the activity for a session. The activity is held weakly, so
 * the session does not keep it alive.
 */
package com.didi.one.login.web;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class Session {

    private String token;

    private String account;

    private WeakReference<Activity> activityRef;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Activity getActivity() {
        // Returns null if no activity was set or the activity has been collected.
        return activityRef == null ? null : activityRef.get();
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
