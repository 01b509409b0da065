/* Stand-in for React Native (com.facebook.react.bridge.ReadableMap). */
package com.facebook.react.bridge;

public interface ReadableMap {

    boolean hasKey(String name);

    String getString(String name);

    ReadableMap getMap(String name);
}
