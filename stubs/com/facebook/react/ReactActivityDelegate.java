/* Stand-in for React Native (com.facebook.react.ReactActivityDelegate): runs a ReactActivity on the
   application's ReactNativeHost. */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class ReactActivityDelegate {

    private final Activity mActivity;
    private final String mMainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    protected Bundle getLaunchOptions() {
        return null;
    }

    private ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) mActivity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    void onCreate() {
        ReactRootView rootView = new ReactRootView(mActivity);
        rootView.startReactApplication(getReactInstanceManager(), mMainComponentName, getLaunchOptions());
        mActivity.setContentView(rootView);
    }

    void onResume() {
        getReactInstanceManager().onHostResume(mActivity, (DefaultHardwareBackBtnHandler) mActivity);
    }

    void onPause() {
        getReactInstanceManager().onHostPause(mActivity);
    }

    /**
     * Returns nothing, unlike React Native's version, which returns whether an instance took the
     * press; here the activity always passes the press on.
     */
    void onBackPressed() {
        getReactInstanceManager().onBackPressed();
    }
}
