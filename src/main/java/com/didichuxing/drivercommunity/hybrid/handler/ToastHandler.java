/*
 * Shows a plain toast on the host with the msg field of the data, which Gson parses into Msg;
 * nothing is sent back to the page.
 */
package com.didichuxing.drivercommunity.hybrid.handler;

import android.app.Activity;

import com.didichuxing.drivercommunity.hybrid.jsbridge.JsCallback;
import com.didichuxing.drivercommunity.model.Msg;
import com.google.gson.Gson;
import com.garmetro.wave.util.ToastUtil;

public class ToastHandler extends BaseHandler {

    public ToastHandler(Activity host) {
        super(host);
    }

    @Override
    public void handle2(String action, String data, JsCallback callback) {
        super.handle2(action, data, callback);
        Gson gson = new Gson();
        Msg res = gson.fromJson(data, Msg.class);
        ToastUtil.showToastOfType(hostActivity, res.msg, ToastUtil.ToastType.PLAIN);
    }
}
