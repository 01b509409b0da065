/* Stand-in for React Native (com.facebook.react.bridge.Arguments): maps backed by a HashMap. */
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableMap() {
            private final Map<String, Object> mValues = new HashMap<>();

            @Override
            public void putString(String key, String value) {
                mValues.put(key, value);
            }

            @Override
            public boolean hasKey(String name) {
                return mValues.containsKey(name);
            }

            @Override
            public String getString(String name) {
                return (String) mValues.get(name);
            }

            @Override
            public ReadableMap getMap(String name) {
                return (ReadableMap) mValues.get(name);
            }

            @Override
            public String toString() {
                return mValues.toString();
            }
        };
    }
}
