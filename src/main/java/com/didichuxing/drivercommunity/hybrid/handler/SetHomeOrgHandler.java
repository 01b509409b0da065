/*
 * Stores the home organization ID from the page when the action is "SETHOMEORGID"; Gson parses the
 * data into OrgId before the action is checked.
 */
package com.didichuxing.drivercommunity.hybrid.handler;

import android.app.Activity;

import com.didichuxing.drivercommunity.hybrid.jsbridge.JsCallback;
import com.didichuxing.drivercommunity.model.OrgId;
import com.didichuxing.drivercommunity.prefs.GuyuInfoPrefs;
import com.google.gson.Gson;

public class SetHomeOrgHandler extends BaseHandler {
    public SetHomeOrgHandler(Activity host) {
        super(host);
    }

    @Override
    public void handle2(String action, String data, JsCallback callback) {
        super.handle2(action, data, callback);

        Gson gson = new Gson();
        OrgId homeOrg = gson.fromJson(data, OrgId.class);
        if ("SETHOMEORGID".equals(action)) {
            // The value is stored in its string form, which GuyuInfoPrefs.getHomeOrgId later
            // returns.
            GuyuInfoPrefs.getInstance().setHomeOrgId(String.valueOf(homeOrg.homeOrgId));
        }
    }
}
