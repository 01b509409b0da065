/*
 * Configures the React Native host. The JS bundle is resolved through CodePush, using the packaged
 * asset name, and developer support is off. Three packages are registered, including the CodePush
 * module. Implementing ReactInstanceHolder lets CodePush reach this host's instance manager.
 */
package com.didichuxing.drivercommunity.reactnative;

import android.app.Application;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.microsoft.codepush.react.CodePush;
import com.microsoft.codepush.react.ReactInstanceHolder;

import java.util.Arrays;
import java.util.List;

public class AppReactNativeHost extends ReactNativeHost implements ReactInstanceHolder {
    private Application application;

    public AppReactNativeHost(Application application) {
        super(application);
        this.application = application;
    }

    @Override
    protected String getJSBundleFile() {
        // CodePush returns its latest downloaded bundle path when one exists, else the packaged
        // asset.
        return CodePush.getJSBundleFile("index.android.bundle");
    }

    @Override
    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return Arrays.<ReactPackage>asList(
                new MainReactPackage(),
                new AppReactPackage(),
                new CodePush("YOUR_CODEPUSH_DEPLOYMENT_KEY", application, false)
        );
    }

}
