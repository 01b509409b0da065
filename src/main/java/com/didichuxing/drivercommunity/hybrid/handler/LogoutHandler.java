/*
 * Handles any bridge action it receives by calling LoginManager.logoutAndExit; the callback is
 * never invoked.
 */
package com.didichuxing.drivercommunity.hybrid.handler;

import android.app.Activity;

import com.didichuxing.drivercommunity.hybrid.jsbridge.JsCallback;
import com.didichuxing.drivercommunity.login.LoginManager;

public class LogoutHandler extends BaseHandler {
    
    public LogoutHandler(Activity host) {
        super(host);
    }

    @Override
    public void handle2(String action, String data, JsCallback callback) {
        super.handle2(action, data, callback);
        LoginManager.logoutAndExit();
    }

}
