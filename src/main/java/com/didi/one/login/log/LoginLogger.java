/*
 * Sends each message, with a fixed prefix, to the registered listener, and drops it when no
 * listener is set.
 */
package com.didi.one.login.log;

public class LoginLogger {

    public static void log(String s) {
        LogListener listener = LogManager.getInstance().getLogListener();
        if (listener != null) {
            listener.onLog("【LoginSDK】" + s);
        }

    }
}
