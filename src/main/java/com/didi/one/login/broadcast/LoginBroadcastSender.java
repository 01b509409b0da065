/*
 * Sends the app's login and logout broadcasts. Each broadcast is restricted by a permission built
 * from a fixed prefix plus the sending context's package name, so only receivers holding that
 * per-app permission get it. Both senders do nothing when the context is null, and the success
 * broadcast also carries the caller's bundle as intent extras.
 */
package com.didi.one.login.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class LoginBroadcastSender {

    public static String TAG = "tt";

    //用户登录成功后广播
    public static String ACTION_LOGIN_SUCCESS = "action_login_suscess";
    public static String ACTION_LOGIN_OUT = "action_login_out";

    /**
     * Concatenated with Context.getPackageName() at send time, so each host app gets its own
     * permission string.
     */
    public static String PERMISSION_PREFIX = "com.didi.passenger.sdk.login.permission.broadcast.";

    public static void sendLoginOutBroadcast(Context ctx) {
        Log.d(TAG, "LoginBroadcastSender sendLoginOutBroadcast");
        if (ctx != null) {
            String broadcastPermission = PERMISSION_PREFIX + ctx.getPackageName();
            ctx.sendBroadcast(new Intent(ACTION_LOGIN_OUT), broadcastPermission);
        }
    }

    public static void sendLoginSuccessBroadcast(Context ctx, Bundle loginBundle) {
        Log.d(TAG, "LoginBroadcastSender sendLoginSuccessBroadcast");
        if (ctx != null) {
            Intent loginSuccessIntent = new Intent();
            loginSuccessIntent.setAction(ACTION_LOGIN_SUCCESS);
            // Every key of loginBundle becomes an extra on the intent, which is how receivers get
            // the login data.
            loginSuccessIntent.putExtras(loginBundle);
            String broadcastPermission = PERMISSION_PREFIX + ctx.getPackageName();
            ctx.sendBroadcast(loginSuccessIntent, broadcastPermission);
            Log.d(TAG, "LoginBroadcastSender sendLoginSuccessBroadcast done.");
        }
    }

}
