/* Stand-in for React Native (com.facebook.react.ReactActivity): an activity that shows the root view of
   its main component. */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public abstract class ReactActivity extends Activity implements DefaultHardwareBackBtnHandler {

    private ReactActivityDelegate mDelegate;

    protected abstract String getMainComponentName();

    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // React Native makes the delegate in the activity's constructor, but this stub makes it
        // here, so the delegate is null before onCreate.
        mDelegate = createReactActivityDelegate();
        mDelegate.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    public void onBackPressed() {
        mDelegate.onBackPressed();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
