/*
 * Registers the app's bridge handler and HTTP request module with React Native, building each on
 * the ReactApplicationContext passed in when the modules are created.
 */
package com.didichuxing.drivercommunity.reactnative;

import com.didichuxing.drivercommunity.reactnative.module.NativeBridgeHandler;
import com.didichuxing.drivercommunity.reactnative.module.NativeHttpRequest;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

public class AppReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new NativeBridgeHandler(reactContext),
                new NativeHttpRequest(reactContext)
        );
    }
}
