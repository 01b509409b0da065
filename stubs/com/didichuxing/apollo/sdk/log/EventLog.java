/* Stand-in for the maker's Apollo toggle SDK (com.didichuxing.apollo.sdk.log.EventLog): a record of a
   toggle read, handed to the Swarm EventReporter service. */
package com.didichuxing.apollo.sdk.log;

import java.util.Map;
import java.util.Set;

public class EventLog {

    private final Map<String, String> mEntries;

    public EventLog(Map<String, String> entries) {
        mEntries = entries;
    }

    public Set<Map.Entry<String, String>> getEntries() {
        return mEntries.entrySet();
    }
}
