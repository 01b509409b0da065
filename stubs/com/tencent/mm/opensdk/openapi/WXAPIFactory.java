/* Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi.WXAPIFactory). The WeChat app is
   not on this host, and this stand-in can't talk to one: it reports whether the package manager knows
   the app, answers the installed app's version code as the API level it supports (0 without one),
   and logs each request (tag WeChat) without sending it. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    private static final String TAG = "WeChat";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                Log.i(TAG, "register app " + id);
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public int getWXAppSupportAPI() {
                try {
                    return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    return 0;
                }
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                Log.i(TAG, "app " + appId + ": " + req + (isWXAppInstalled() ? "" : " (WeChat is not installed)"));
                return false;
            }
        };
    }
}
