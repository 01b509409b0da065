/*
 * Receives callbacks from the push SDK's GTIntentService. A newly assigned client ID is uploaded
 * at once if a user is logged in. A transmitted payload is parsed as JSON, and when its type is
 * "message" its data is sent on inside the app as a local ACTION_NEW_MSG broadcast. The process
 * ID, online state and command result callbacks do nothing.
 */
package com.didichuxing.drivercommunity.service;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.didichuxing.drivercommunity.login.LoginManager;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.garmetro.wave.log.WaveLogger;

import org.json.JSONObject;

public class GetuiHandleService extends GTIntentService {

    private WaveLogger logger = WaveLogger.forTag(getClass().getSimpleName());

    @Override
    public void onReceiveServicePid(Context context, int i) {
    }

    @Override
    public void onReceiveClientId(Context context, String s) {
        logger.debug("" + s);

        // When nobody is logged in the ID is not uploaded here. The 0L third argument is the value
        // that WaveService's retry replaces with 60 * 1000.
        if (LoginManager.isLoggedIn()) {
            LoginManager.uploadPushId(context, s, 0L);
        }
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {

        byte[] payload = gtTransmitMessage.getPayload();
        if (payload != null) {
            try {
                // The bytes are decoded with the platform default charset. Any failure below, such
                // as a payload that is not JSON, is caught and only printed, so that message is
                // dropped.
                String data = new String(payload);
                logger.debug("Got Payload:\n" + data);

                JSONObject jsonPayload = new JSONObject(data);
                String type = jsonPayload.optString("type");
                // optString gives "" when "type" or "data" is missing, so a payload without a type
                // never matches "message".
                String pushData = jsonPayload.optString("data");

                if ("message".equals(type)) {
                    logger.debug("send out push data");
                    Intent i = new Intent("ACTION_NEW_MSG");
                    i.putExtra("data", pushData);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }
}
