/* Stand-in for the maker's Apollo toggle SDK (com.didichuxing.apollo.sdk.ApolloClient). Toggles are
   read, on first use after init, from the JSON object in the app's asset apollo_toggles.json (name ->
   true/false); a toggle that is absent, or read before init, is not allowed. The user info callback
   is collected when the toggles are read, and each read is logged to the Swarm EventReporter service
   with those values, a failure to read the file as an ErrorLog. */
package com.didichuxing.apollo.sdk;

import android.content.Context;
import android.util.Log;

import com.didichuxing.apollo.sdk.callback.UserInfoCallback;
import com.didichuxing.apollo.sdk.callback.UserInfoCollector;
import com.didichuxing.apollo.sdk.log.ErrorLog;
import com.didichuxing.apollo.sdk.log.EventLog;
import com.didichuxing.swarm.launcher.SwarmHolder;
import com.didichuxing.swarm.toolkit.EventReporter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class ApolloClient {

    static final String TOGGLES_ASSET = "apollo_toggles.json";
    private static final String TAG = "Apollo";

    private static Context sContext;
    private static UserInfoCallback sUserInfoCallback;
    private static JsonObject sToggles;

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext();
        sToggles = null;
    }

    public static synchronized void setUserInfoCallback(UserInfoCallback callback) {
        sUserInfoCallback = callback;
    }

    public static synchronized Toggle getToggle(String name) {
        if (sContext == null) {
            return new Toggle(false);
        }
        if (sToggles == null) {
            sToggles = new JsonObject();
            try (InputStreamReader reader = new InputStreamReader(sContext.getAssets().open(TOGGLES_ASSET), "UTF-8")) {
                sToggles = new JsonParser().parse(reader).getAsJsonObject();
            } catch (Exception e) {
                Log.w(TAG, "no toggles read from " + TOGGLES_ASSET, e);
                report(new ErrorLog("apollo_toggles", String.valueOf(e)));
            }
        }
        boolean allowed = sToggles.has(name) && sToggles.get(name).getAsBoolean();
        UserInfoCollector collector = new UserInfoCollector();
        if (sUserInfoCallback != null) {
            sUserInfoCallback.onCollect(collector);
        }
        Map<String, String> entries = new HashMap<>(collector);
        entries.put("toggle", name);
        entries.put("allow", allowed ? "1" : "0");
        report(new EventLog(entries));
        return new Toggle(allowed);
    }

    private static void report(Object log) {
        BundleContext context = SwarmHolder.getInstance().getFramework().getBundleContext();
        ServiceReference<EventReporter> reference = context.getServiceReference(EventReporter.class);
        if (reference != null) {
            context.getService(reference).report(log);
            context.ungetService(reference);
        }
    }
}
