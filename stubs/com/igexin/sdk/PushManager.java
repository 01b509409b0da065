/* Stand-in for Getui push (com.igexin.sdk.PushManager). initialize keeps the app's push service and
   makes the client id once per install (kept in shared preferences); registerPushIntentService keeps
   the app's intent service, and the client id and every message handed to sendMessage are started
   on it. There is no push server here: messages come only through sendMessage. */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class PushManager {

    private static final String TAG = "Getui";
    private static final String PREFS = "getui_push";
    private static final String KEY_CLIENT_ID = "clientid";
    private static final PushManager INSTANCE = new PushManager();

    private Class<? extends PushService> mPushService;
    private Class<? extends GTIntentService> mIntentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends PushService> pushService) {
        mPushService = pushService;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_CLIENT_ID, null) == null) {
            prefs.edit().putString(KEY_CLIENT_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        Log.i(TAG, "initialize with " + pushService.getName() + ", client id " + getClientid(context));
        deliver(context, new Intent().putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context)));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> intentService) {
        mIntentService = intentService;
        deliver(context, new Intent().putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context)));
    }

    /** The client id made by initialize, or null before it ran. */
    public String getClientid(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CLIENT_ID, null);
    }

    /** Hands a pass-through message to the registered intent service, as the push server would. */
    public void sendMessage(Context context, byte[] payload) {
        deliver(context, new Intent().putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
    }

    private void deliver(Context context, Intent intent) {
        if (mPushService == null || mIntentService == null || getClientid(context) == null) {
            return;
        }
        context.startService(intent.setClass(context, mIntentService));
    }
}
