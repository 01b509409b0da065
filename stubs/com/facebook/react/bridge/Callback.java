/* Stand-in for React Native (com.facebook.react.bridge.Callback): a JS callback. */
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
