/*
 * Shows a login page from the app's bundled assets inside the base browser activity and exposes
 * native handlers that the page's script bridge can call by name. The asset URL is put on the
 * launching intent before the base onCreate runs, and loading is hidden on every resume.
 */
package com.didichuxing.drivercommunity.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.didichuxing.drivercommunity.hybrid.handler.ConfigHandler;
import com.didichuxing.drivercommunity.hybrid.handler.NavigationHandler;
import com.didichuxing.drivercommunity.hybrid.handler.ToastHandler;
import com.didichuxing.drivercommunity.hybrid.handler.UserInfoHandler;

import java.util.List;

/**
 * Guyu登录界面
 */

public class GuyuLoginActivity extends WaveBrowserActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            intent.putExtra("PARAM_URL", "file:///android_asset/static_page/login.html");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideLoading();
    }

    @Override
    protected boolean trackPage() {
        return true;
    }

    @Override
    protected void registerBridgeHandlers() {
        mLogger.d("registerHandler");

        registerHandler("setUserInfo", new UserInfoHandler(this));
        // Each of these two bridge names gets its own UserInfoHandler instance.
        registerHandler("wechatLogin", new UserInfoHandler(this));
        // The install check runs once here, so the config handler keeps the answer from
        // registration time.
        registerHandler("getInitConfig", new ConfigHandler(this, hasWechatInstalled(this)));
        registerHandler("toastMessage", new ToastHandler(this));
        registerHandler("navigation", new NavigationHandler(this));
    }

    /**
     * Scans every installed package for an exact match on the fixed package name; a null list
     * counts as not installed.
     */
    private boolean hasWechatInstalled(Context context) {
        List<PackageInfo> pInfoList = context.getPackageManager().getInstalledPackages(0);
        if (pInfoList != null) {
            for (int i = 0; i < pInfoList.size(); i++) {
                String packageName = pInfoList.get(i).packageName;
                if (packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
