/* Stand-in for React Native (com.facebook.react.ReactApplication). */
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
