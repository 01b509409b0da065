/* Stand-in for the maker's Apollo toggle SDK (com.didichuxing.apollo.sdk.log.ErrorLog): an error of
   the SDK, handed to the Swarm EventReporter service. */
package com.didichuxing.apollo.sdk.log;

public class ErrorLog {

    private final String mKey;
    private final String mValue;

    public ErrorLog(String key, String value) {
        mKey = key;
        mValue = value;
    }

    public String getKey() {
        return mKey;
    }

    public String getValue() {
        return mValue;
    }
}
