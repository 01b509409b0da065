/*
 * Forwards event and error log objects to OmegaSDK.trackEvent under the event names "apollo_log"
 * and "apollo_error", copying their data into an attribute map. report picks the path by the
 * object's runtime type and ignores any other object, including null.
 */
package com.didichuxing.drivercommunity.activator;

import com.didichuxing.apollo.sdk.log.ErrorLog;
import com.didichuxing.apollo.sdk.log.EventLog;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.swarm.toolkit.EventReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ApolloEventReporter implements EventReporter {

    /**
     * Sends a single key-value pair. If either the key or the value is null, nothing is tracked.
     */
    void reportError(ErrorLog errorLog) {
        String key = errorLog.getKey();
        String value = errorLog.getValue();

        if (key != null && value != null) {
            Map<String, Object> map = new HashMap<>();
            map.put(key, value);
            OmegaSDK.trackEvent("apollo_error", "", map);
        }
    }

    void reportLog(EventLog eventLog) {
        Map<String, Object> map = new HashMap<>();
        Set<Map.Entry<String, String>> entrys = eventLog.getEntries();
        // A null or empty entry set still tracks "apollo_log", with an empty map.
        if(entrys != null && !entrys.isEmpty()){
            for(Map.Entry<String, String> entry : entrys) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        OmegaSDK.trackEvent("apollo_log", "", map);
    }

    @Override
    public void report(Object event) {
        if (event instanceof EventLog) {
            reportLog((EventLog) event);
        } else if(event instanceof ErrorLog){
            reportError((ErrorLog) event);
        }
    }
}
