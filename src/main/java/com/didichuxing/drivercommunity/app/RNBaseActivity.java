/*
 * Base for activities that host one React Native component, which each subclass names. onCreate
 * reads the intent's params bundle, and the delegate returns that bundle as the component's launch
 * options. It then builds a separate React instance manager with the app packages, a CodePush
 * bundle and crash reporting. Pause and resume are forwarded to that manager when it exists, page
 * analytics start and end when shouldReportPage allows, and screenshot sharing starts or stops.
 * onDestroy destroys the manager and clears the field.
 */
package com.didichuxing.drivercommunity.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.didichuxing.drivercommunity.reactnative.AppReactPackage;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.drivercommunity.utils.ScreenShotShareManager;
import com.didichuxing.drivercommunity.utils.StatusBarDarkModeUtil;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.microsoft.codepush.react.CodePush;
import com.tencent.bugly.crashreport.CrashReport;
import com.garmetro.wave.log.WaveLogger;

public abstract class RNBaseActivity extends ReactActivity {

    /**
     * The pageKey extra of the launching intent, stored in onCreate.
     */
    private String pageKey;
    /**
     * 启动RN页面需要传递的参数数据
     */
    private Bundle launchParams;

    /**
     * 实现者需要提供此Activity对应的React模块名称
     */
    @Override
    protected abstract String getMainComponentName();

    /**
     * 是否需要统计页面的访问情况, 默认统计
     *
     * @return true 需要统计
     */
    protected boolean shouldReportPage() {
        return true;
    }

    /**
     * Tagged with the concrete subclass's simple name, since getClass runs on the runtime type.
     */
    protected WaveLogger logger = WaveLogger.forTag(getClass().getSimpleName());
    protected ReactInstanceManager reactInstanceManager;

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // Overrides only the launch options and returns launchParams as it stands when asked; it
        // is null when the intent had no params extra.
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                return launchParams;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Both extras are read before super.onCreate, so launchParams is already set if the
        // delegate asks for launch options while the base class starts the component.
        pageKey = intent.getStringExtra("pageKey");
        launchParams = intent.getBundleExtra("params");
        super.onCreate(savedInstanceState);
        reactInstanceManager = createReactInstanceManager(this);
        StatusBarDarkModeUtil.setLightStatusBar(this);
    }

    /**
     * Static so it needs no instance. It loads the JS bundle file that CodePush picks for
     * index.android.bundle, keeps developer support off, starts in the RESUMED state and posts
     * exceptions from native module calls to the crash report service.
     */
    public static ReactInstanceManager createReactInstanceManager(Activity activity) {
        return ReactInstanceManager.builder()
                                   .setApplication(activity.getApplication())
                                   .setCurrentActivity(activity)
                                   .setBundleAssetName("index.android.bundle")
                                   .setJSMainModuleName("index.android")
                                   .addPackage(new AppReactPackage())
                                   .addPackage(new MainReactPackage())
                                   .addPackage(
                                           new CodePush("YOUR_CODEPUSH_DEPLOYMENT_KEY",
                                                 activity, false))
                                   .setJSBundleFile(CodePush.getJSBundleFile("index.android.bundle"))
                                   .setUseDeveloperSupport(false)
                                   .setInitialLifecycleState(LifecycleState.RESUMED)
                                   .setNativeModuleCallExceptionHandler(
                                           new NativeModuleCallExceptionHandler() {
                                               @Override
                                               public void handleException(Exception e) {
                                                   CrashReport.postCatchedException(e);
                                               }
                                           })
                                   .build();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }
        // Subclasses that return false skip both onPageStart and onPageEnd, so the pair stays
        // balanced.
        if (shouldReportPage()) {
            Analytics.onPageEnd(this, getMainComponentName());
        }

        ScreenShotShareManager.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(this, this);
        }
        if (shouldReportPage()) {
            Analytics.onPageStart(this, getMainComponentName());
        }
        ScreenShotShareManager.getInstance().start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set to null after destroy so the null checks in any later callback skip the released
        // manager.
        if (reactInstanceManager != null) {
            reactInstanceManager.destroy();
            reactInstanceManager = null;
        }
    }
}
