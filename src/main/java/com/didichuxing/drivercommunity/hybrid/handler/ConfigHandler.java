/*
 * Answers a bridge call by invoking the callback with a JSON string holding the current API base
 * URL and the openWeixin flag given to the constructor.
 */
package com.didichuxing.drivercommunity.hybrid.handler;

import android.app.Activity;

import com.didichuxing.drivercommunity.hybrid.jsbridge.JsCallback;
import com.didichuxing.drivercommunity.net.ApiUrls;

public class ConfigHandler extends BaseHandler {
    private boolean openWeixin;
    public ConfigHandler(Activity host, boolean open_weixin) {
        super(host);
        openWeixin = open_weixin;
    }

    @Override
    public void handle2(String action, String data, JsCallback callback) {
        super.handle2(action, data, callback);
        // The boolean is written unquoted, so a true flag makes the reply end with
        // "open_weixin":true}.
        callback.invoke(action, data, "{\"baseUrl\":\""+ ApiUrls.getApiBaseUrl() + "\", \"open_weixin\":" + openWeixin + "}");
    }
}
