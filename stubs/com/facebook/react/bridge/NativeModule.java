/* Stand-in for React Native (com.facebook.react.bridge.NativeModule): a Java module that JS can call. */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
