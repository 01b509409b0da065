/*
 * Turns the page's share settings into a ShareInfo and passes it, with a visibility flag, to the
 * host when the host is a WaveBrowserActivity. The JSON fields url, title, content and icon map to
 * url, title, description and thumbUrl, and shareType is fixed at 1.
 */
package com.didichuxing.drivercommunity.hybrid.handler;

import android.app.Activity;

import com.didichuxing.drivercommunity.app.WaveBrowserActivity;
import com.didichuxing.drivercommunity.hybrid.jsbridge.JsCallback;
import com.didichuxing.drivercommunity.wxapi.ShareInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareHandler extends BaseHandler {

    public ShareHandler(Activity host) {
        super(host);
    }

    @Override
    public void handle2(String action, String data, JsCallback callback) {
        super.handle2(action, data, callback);

        boolean show = false;
        ShareInfo info = null;
        // Null data, or JSON that fails to parse, still reaches setShareStatus, with show false
        // and a null info.
        if (data != null) {
            try {
                JSONObject jsonData = new JSONObject(data);
                show = jsonData.optBoolean("show");
                info = new ShareInfo();
                info.shareType = 1;
                info.url = jsonData.optString("url");
                info.title = jsonData.optString("title");
                info.description = jsonData.optString("content");
                info.thumbUrl = jsonData.optString("icon");

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        if (hostActivity instanceof WaveBrowserActivity) {
            ((WaveBrowserActivity) hostActivity).setShareStatus(show, info);
        }
    }
}
