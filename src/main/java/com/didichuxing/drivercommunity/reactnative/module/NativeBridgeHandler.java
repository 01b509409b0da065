/*
 * Exposes native actions to JavaScript under the module name NativeBridgeHandler: toasts, a
 * loading HUD, opening and closing native activities that host React Native pages, sharing, and
 * analytics events. The navigation methods act on the current activity and do nothing when there
 * is none. The HUD dialog is created lazily and kept across calls until popToNativePage clears it.
 */
package com.didichuxing.drivercommunity.reactnative.module;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.didichuxing.drivercommunity.app.RNIncomeOilActivity;
import com.didichuxing.drivercommunity.app.RNRankGroupActivity;
import com.didichuxing.drivercommunity.app.RNRankTypeListActivity;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.drivercommunity.utils.LoadingDialogHelper;
import com.didichuxing.drivercommunity.wxapi.WechatShareHelper;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.garmetro.wave.log.WaveLogger;
import com.garmetro.wave.util.ToastUtil;

import java.util.Map;

public class NativeBridgeHandler extends ReactContextBaseJavaModule {

    private ReactApplicationContext mReactApplicationContext;

    private WaveLogger mLogger;

    private static NativeBridgeHandler mInstance;

    private LoadingDialogHelper dialog;

    public NativeBridgeHandler(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactApplicationContext = reactContext;
        // Log output is tagged with the module name.
        mLogger = WaveLogger.forTag(this.getName());
    }

    @Override
    public String getName() {
        return "NativeBridgeHandler";
    }

    @Override
    public Map<String, Object> getConstants() {
        return super.getConstants();
    }

    @ReactMethod
    public void toast(final String message) {
        // Toasts are posted to the UI thread because bridge methods are not invoked on it.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(getReactApplicationContext(), message);
            }
        });
    }

    @ReactMethod
    public void showHud(String message) {
        // The dialog binds to whatever activity is current on first use; later calls reuse it even
        // if that activity has changed.
        if (null == dialog) {
            dialog = new LoadingDialogHelper(getCurrentActivity());
        }
        dialog.showLoading(false);
    }

    @ReactMethod
    public void hideHud() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    @ReactMethod
    public void pushToNativePage(String action, String pageKey, ReadableMap params, Callback callback) {
        try {
            if (null != getCurrentActivity()) {
                // From API 23 the overlay permission is required; without it the user is sent to
                // its settings screen and the page is not opened, so JavaScript must call again
                // after granting it.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.canDrawOverlays(getCurrentActivity())) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        getCurrentActivity().startActivity(intent);
                        return;
                    } else {
                        gotoReactNativeActivity(pageKey, params);
                    }
                } else {
                    gotoReactNativeActivity(pageKey, params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void gotoReactNativeActivity(String pagekey, ReadableMap params) {
        if (null != getCurrentActivity()) {
            Intent intent;
            // Only three page keys open an activity, and any other key returns silently. E.g.
            // RankGroup with payload {title: T} starts RNRankGroupActivity with extra
            // pageKey=RankGroup and a params bundle of isRootPage=false, isFromNative=true,
            // title=T, pageKey=RankGroup.
            switch (pagekey) {
                case "IncomeOil":
                    intent = new Intent(getCurrentActivity(), RNIncomeOilActivity.class);
                    break;
                case "RankGroup":
                    intent = new Intent(getCurrentActivity(), RNRankGroupActivity.class);
                    break;
                case "RankTypeList":
                    intent = new Intent(getCurrentActivity(), RNRankTypeListActivity.class);
                    break;
                default:
                    return;
            }
            intent.putExtra("pageKey", pagekey);
            // params must hold a payload map with a title; date is copied only when the payload
            // has it.
            ReadableMap payload = params.getMap("payload");
            Bundle bundle = new Bundle();
            bundle.putBoolean("isRootPage", false);
            bundle.putBoolean("isFromNative", true);
            if(payload.hasKey("date")){
                bundle.putString("date", payload.getString("date"));
            }
            bundle.putString("title", payload.getString("title"));
            bundle.putString("pageKey", pagekey);
            intent.putExtra("params", bundle);
            getCurrentActivity().startActivity(intent);
        }
    }

    @ReactMethod
    public void popToNativePage(String pageKey, Callback callback) {
        if (null != getCurrentActivity()) {
            if (dialog != null) {
                // Dismisses it and drops the reference, so the next showHud binds to the new
                // current activity.
                dialog.dismiss();
                dialog = null;
            }
            // Finishing the current activity returns to the screen beneath it in the back stack.
            getCurrentActivity().finish();
        }
    }

    @ReactMethod
    public void share() {
        getReactApplicationContext();
        // Sharing runs on the UI thread and reads the current activity at run time.
        UiThreadUtil.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {

                        WechatShareHelper.getInstance().shareDefault(getCurrentActivity());
                    }
                });
    }

    @ReactMethod
    public void beginEvent(String eventId, ReadableMap params) {
        mLogger.debug("------beginEvent-------id = " + eventId);
        // beginEvent and endEvent pair page-time tracking for the same id against the current
        // activity.
        Analytics.onPageStart(getCurrentActivity(), eventId);
    }

    @ReactMethod
    public void endEvent(String eventId, ReadableMap params) {
        mLogger.debug("------endEvent-------id = " + eventId);
        Analytics.onPageEnd(getCurrentActivity(), eventId);
    }

    @ReactMethod
    public void event(String eventId, ReadableMap params) {
        mLogger.debug("------event-------id = " + eventId);
        // Records a single event by its id.
        Analytics.trackEvent(eventId);
    }
}
