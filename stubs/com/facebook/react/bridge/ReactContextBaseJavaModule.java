/* Stand-in for React Native (com.facebook.react.bridge.ReactContextBaseJavaModule): a native module
   with its context. */
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {

    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    /** The constants this module shows to JS: none unless a subclass adds them. */
    public Map<String, Object> getConstants() {
        return new HashMap<>();
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }

    protected final Activity getCurrentActivity() {
        return mReactApplicationContext.getCurrentActivity();
    }
}
