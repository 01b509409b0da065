/* Stand-in for React Native (com.facebook.react.ReactInstanceManager). The JS engine can't run on this
   host: the first application started creates the context and the packages' native modules (their
   failures go to the exception handler when one is set), and the JS bundle that would run is logged
   (tag ReactNative). With no JS to handle it, a back press goes straight to the default handler. */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private static final String TAG = "ReactNative";

    private final Builder mBuilder;
    private Activity mCurrentActivity;
    private LifecycleState mLifecycleState;
    private DefaultHardwareBackBtnHandler mBackButtonHandler;
    private ReactApplicationContext mReactContext;

    private ReactInstanceManager(Builder builder) {
        mBuilder = builder;
        mCurrentActivity = builder.mCurrentActivity;
        mLifecycleState = builder.mInitialLifecycleState;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Null until an application is started. */
    public ReactApplicationContext getCurrentReactContext() {
        return mReactContext;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler backButtonHandler) {
        mCurrentActivity = activity;
        mBackButtonHandler = backButtonHandler;
        mLifecycleState = LifecycleState.RESUMED;
        if (mReactContext != null) {
            mReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        // The activity argument is ignored and the context hears nothing, unlike React Native,
        // which checks that this is the current activity and passes the pause on to the context.
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    /** Drops the context that the first application created. */
    public void destroy() {
        // Unlike React Native, this does not destroy the context or notify its modules, and the
        // lifecycle state is left unchanged.
        mReactContext = null;
        mCurrentActivity = null;
    }

    void onBackPressed() {
        // React Native sends the press to JS when a context exists. Here it always goes to the
        // default handler, and nothing happens before the first onHostResume.
        if (mBackButtonHandler != null) {
            mBackButtonHandler.invokeDefaultOnBackPressed();
        }
    }

    void startApplication(String moduleName, Bundle launchOptions) {
        if (mReactContext == null) {
            ReactApplicationContext context = new ReactApplicationContext(mBuilder.mApplication);
            context.onHostResume(mCurrentActivity);
            for (ReactPackage reactPackage : mBuilder.mPackages) {
                try {
                    for (NativeModule module : reactPackage.createNativeModules(context)) {
                        List<String> methods = new ArrayList<>();
                        for (Method method : module.getClass().getMethods()) {
                            if (method.isAnnotationPresent(ReactMethod.class)) {
                                methods.add(method.getName());
                            }
                        }
                        Log.i(TAG, "native module " + module.getName() + " " + methods);
                    }
                } catch (RuntimeException e) {
                    if (mBuilder.mExceptionHandler == null) {
                        throw e;
                    }
                    mBuilder.mExceptionHandler.handleException(e);
                }
            }
            mReactContext = context;
        }
        Log.i(TAG, "JS can't run on this host: " + moduleName + " (launch options " + launchOptions + ") stays empty; bundle "
                + (mBuilder.mJSBundleFile != null ? mBuilder.mJSBundleFile : "asset " + mBuilder.mBundleAssetName)
                + ", main module " + mBuilder.mJSMainModuleName + ", developer support " + mBuilder.mUseDeveloperSupport
                + ", " + mLifecycleState);
    }

    public static class Builder {

        private Application mApplication;
        private Activity mCurrentActivity;
        private String mBundleAssetName;
        private String mJSBundleFile;
        private String mJSMainModuleName;
        private boolean mUseDeveloperSupport;
        /**
         * Defaults to BEFORE_CREATE. React Native's builder leaves it unset, and its build throws
         * until it is set.
         */
        private LifecycleState mInitialLifecycleState = LifecycleState.BEFORE_CREATE;
        private NativeModuleCallExceptionHandler mExceptionHandler;
        private final List<ReactPackage> mPackages = new ArrayList<>();

        public Builder setApplication(Application application) {
            mApplication = application;
            return this;
        }

        public Builder setCurrentActivity(Activity activity) {
            mCurrentActivity = activity;
            return this;
        }

        public Builder setBundleAssetName(String bundleAssetName) {
            mBundleAssetName = bundleAssetName;
            return this;
        }

        public Builder setJSBundleFile(String jsBundleFile) {
            mJSBundleFile = jsBundleFile;
            return this;
        }

        public Builder setJSMainModuleName(String jsMainModuleName) {
            mJSMainModuleName = jsMainModuleName;
            return this;
        }

        public Builder addPackage(ReactPackage reactPackage) {
            mPackages.add(reactPackage);
            return this;
        }

        public Builder setUseDeveloperSupport(boolean useDeveloperSupport) {
            mUseDeveloperSupport = useDeveloperSupport;
            return this;
        }

        public Builder setInitialLifecycleState(LifecycleState state) {
            mInitialLifecycleState = state;
            return this;
        }

        public Builder setNativeModuleCallExceptionHandler(NativeModuleCallExceptionHandler handler) {
            mExceptionHandler = handler;
            return this;
        }

        /**
         * Checks nothing, unlike React Native, whose build throws when the application is unset or
         * when there is neither a bundle nor developer support.
         */
        public ReactInstanceManager build() {
            return new ReactInstanceManager(this);
        }
    }
}
