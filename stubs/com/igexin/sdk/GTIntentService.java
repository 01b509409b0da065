/* Stand-in for Getui push (com.igexin.sdk.GTIntentService): the app's intent service, started by
   PushManager with the client id (extra EXTRA_CLIENT_ID) or with a pass-through message (extra
   EXTRA_PAYLOAD, the payload bytes), which it hands to the matching callback. */
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {

    static final String EXTRA_CLIENT_ID = "com.igexin.sdk.clientid";
    static final String EXTRA_PAYLOAD = "com.igexin.sdk.payload";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra(EXTRA_CLIENT_ID)) {
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
        }
        if (intent.hasExtra(EXTRA_PAYLOAD)) {
            onReceiveMessageData(this, new GTTransmitMessage(intent.getByteArrayExtra(EXTRA_PAYLOAD)));
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage message);
}
