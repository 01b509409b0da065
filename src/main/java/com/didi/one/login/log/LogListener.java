/*
 * Callback that receives each login SDK log message as one string.
 */
package com.didi.one.login.log;

public interface LogListener {
    void onLog(String s);
}
