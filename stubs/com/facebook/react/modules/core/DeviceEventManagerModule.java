/* Stand-in for React Native (com.facebook.react.modules.core.DeviceEventManagerModule): its JS event
   emitter, whose events go to the log (see ReactApplicationContext.getJSModule). */
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
