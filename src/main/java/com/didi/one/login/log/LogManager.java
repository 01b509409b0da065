/*
 * Lazily created singleton holding one replaceable LogListener, which is null until set; the
 * holder class delays creation until the first getInstance call.
 */
package com.didi.one.login.log;

public class LogManager {

    private LogListener logListener;

    private LogManager() {

    }

    private static class InstanceHolder {
        private static final LogManager instance = new LogManager();
    }

    public static final LogManager getInstance() {
        return InstanceHolder.instance;
    }

    public LogListener getLogListener() {
        return logListener;
    }

    public void setLogListener(LogListener logListener) {
        this.logListener = logListener;
    }
}
