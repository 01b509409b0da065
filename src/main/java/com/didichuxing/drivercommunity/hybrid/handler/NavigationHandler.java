/*
 * Acts on "NAVIGATION" bridge calls, whose data Gson parses into an H5toNative holding a key and a
 * JSON param object. Key "back" triggers the host's back press on the UI thread. Key "push" opens
 * either the monitor map for a driver or the login screen, depending on the param's location
 * value. Other actions and keys are ignored, and the callback is not invoked.
 */
package com.didichuxing.drivercommunity.hybrid.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didichuxing.drivercommunity.app.MonitorMapActivity;
import com.didichuxing.drivercommunity.hybrid.jsbridge.JsCallback;
import com.didichuxing.drivercommunity.login.LoginManager;
import com.didichuxing.drivercommunity.model.H5toNative;
import com.didichuxing.drivercommunity.model.MonitorDriver;
import com.google.gson.Gson;

public class NavigationHandler extends BaseHandler {

    /**
     * These must stay constant variables, because the switch below uses them as case labels.
     */
    private final String backKey = "back";

    private final String pushKey = "push";

    private final String loginKey = "login";

    private final String driverMapKey = "driverMap";

    public NavigationHandler(Activity host) {
        super(host);
    }

    @Override
    public void handle2(String action, String data, JsCallback callback) {
        super.handle2(action, data, callback);
        if ("NAVIGATION".equals(action)) {
            Gson gson = new Gson();
            H5toNative h5toNative = gson.fromJson(data, H5toNative.class);
            switch (h5toNative.key) {
                case backKey:
                    hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the activity may start finishing between
                            // posting the runnable and running it.
                            if (!hostActivity.isFinishing()) {
                                hostActivity.onBackPressed();
                            }
                        }
                    });
                    break;
                case pushKey:
                    String location = null;
                    // A missing location, or a value that is not a string, leaves location null,
                    // which matches neither branch.
                    try {
                        location = h5toNative.param.get("location").getAsString();
                    } catch (Exception e) {
                    }
                    if (driverMapKey.equals(location)) {

                        // The whole param object is mapped onto MonitorDriver, so the driver's
                        // fields come from the same object as location. A driver without a
                        // driver_id opens nothing.
                        final MonitorDriver driver = gson.fromJson(h5toNative.param, MonitorDriver.class);

                        if (driver != null && !TextUtils.isEmpty(driver.driver_id)) {
                        	Intent intent = new Intent(hostActivity, MonitorMapActivity.class);
                        	intent.putExtra("EXTRA_MONITOR_DRIVER", driver);
                        	hostActivity.startActivity(intent);
                        }
                    } else if (loginKey.equalsIgnoreCase(location)) {
                    	// caller stays null when it is absent and is passed to startLogin as it
                    	// is.
                    	String caller = null;
                        try {
                        	caller = h5toNative.param.get("caller").getAsString();
                        } catch (Exception e) {
                        }
                    	LoginManager.startLogin(hostActivity, caller);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
