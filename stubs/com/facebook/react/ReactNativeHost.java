/* Stand-in for React Native (com.facebook.react.ReactNativeHost): builds the app's ReactInstanceManager
   from its settings and packages on first use. */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.common.LifecycleState;

import java.util.List;

public abstract class ReactNativeHost {

    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            // Unlike React Native, which sets the bundle file or, when that is null, the asset
            // name, plus the main module name, this sets both bundle values and no main module,
            // which stays null.
            ReactInstanceManager.Builder builder = ReactInstanceManager.builder()
                    .setApplication(mApplication)
                    .setJSBundleFile(getJSBundleFile())
                    .setBundleAssetName(getBundleAssetName())
                    .setUseDeveloperSupport(getUseDeveloperSupport())
                    .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);
            for (ReactPackage reactPackage : getPackages()) {
                builder.addPackage(reactPackage);
            }
            mReactInstanceManager = builder.build();
        }
        return mReactInstanceManager;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract String getJSBundleFile();

    protected abstract String getBundleAssetName();

    protected abstract List<ReactPackage> getPackages();
}
