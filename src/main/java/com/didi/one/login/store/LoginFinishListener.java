package com.didi.one.login.store;

import android.app.Activity;

import java.io.Serializable;

/**
 * Told when the login screen closes after a successful login.
 */
public interface LoginFinishListener extends Serializable {

    void onFinish(Activity activity);
}
