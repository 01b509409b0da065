/*
 * Application subclass that starts the app's services in a fixed order in onCreate and acts as the
 * ReactApplication that provides the React Native host. Static helpers reach the running instance
 * and the activity helpers inherited from BaseApplication: getInstance casts the app context,
 * getCurrentActivity returns the top activity, and exitApp closes the other activities and then
 * the top one. The Apollo user-tag callback ties feature toggles to the current user type.
 */
package com.didichuxing.drivercommunity;

import android.app.Activity;
import android.content.Context;

import com.didichuxing.apollo.sdk.ApolloClient;
import com.didichuxing.apollo.sdk.callback.UserInfoCallback;
import com.didichuxing.apollo.sdk.callback.UserInfoCollector;
import com.didichuxing.drivercommunity.activator.Activator;
import com.didichuxing.drivercommunity.locate.WAMapLocation;
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter;
import com.didichuxing.drivercommunity.login.LoginManager;
import com.didichuxing.drivercommunity.qcloud.FileUploadManager;
import com.didichuxing.drivercommunity.reactnative.AppReactNativeHost;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.swarm.launcher.SwarmHolder;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.microsoft.codepush.react.CodePush;
import com.tencent.bugly.crashreport.CrashReport;
import com.garmetro.wave.base.BaseApplication;
import com.garmetro.wave.log.WaveLogger;
import com.garmetro.wave.request.RequestManager;
import com.garmetro.wave.util.ChannelUtil;

public class WaveApplication extends BaseApplication implements ReactApplication {

    /**
     * One host per application instance, created with the field so it exists before onCreate hands
     * it to CodePush and getReactNativeHost returns it.
     */
    private AppReactNativeHost reactNativeHost = new AppReactNativeHost(this);

    /**
     * Apollo calls the collector when it gathers user info, so the tag value is read from
     * UserTypeManager at that moment, not when the callback is registered.
     */
    public static void registerApolloUserTag() {
        ApolloClient.setUserInfoCallback(new UserInfoCallback() {
            @Override
            public void onCollect(UserInfoCollector tagCollect) {
                tagCollect.put("user_tag", UserTypeManager.getUserTypeCode());
            }
        });
    }

    private void initCrashReport() {
        Context context = getApplicationContext();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(ChannelUtil.getChannel());
        CrashReport.initCrashReport(context, strategy);
    }

    private void initHybridRouter() {
        UrlRouter.registerRoutes();
    }

    public static WaveApplication getInstance() {
        // Throws ClassCastException if the application context is not a WaveApplication.
        return (WaveApplication) getAppContext();
    }

    public static Activity getCurrentActivity() {
        return getTopActivity();
    }

    public static void exitApp() {
        // Finishes every activity except the top one first, then the top one itself; a null top
        // means nothing is left to finish.
        finishAllExceptTop();
        Activity top = getTopActivity();
        if (top != null) {
            top.finish();
        }
    }

    public static void onHomeCreated() {
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        // Runs before super.onCreate(), so CodePush already holds the host when the base class
        // starts up.
        CodePush.setReactNativeHost(reactNativeHost);
        super.onCreate();
        WaveLogger.configure("Guyu", false);
        // The channel config must be set before initCrashReport, which reads
        // ChannelUtil.getChannel() to tag crash reports.
        ChannelUtil.setChannelConfig("channel", "10000");

        Analytics.init(this);

        WAMapLocation.getInstance().start(getApplicationContext());

        ApolloClient.init(this);
        // Registered right after ApolloClient.init so the user_tag callback is in place before
        // later toggle checks.
        registerApolloUserTag();

        SwarmHolder.getInstance().init(this, new Activator(), Activator.manifestPaths);

        initCrashReport();

        RequestManager.init(this, false);

        FileUploadManager.getInstance().init(this);

        initHybridRouter();

        // Starts with user type -1, so user_tag reports that type's code until the type changes.
        UserTypeManager.setUserType(-1);

        LoginManager.initLogin(this);
    }
}
