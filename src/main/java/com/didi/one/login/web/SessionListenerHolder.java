/*
 * Keeps one SessionListener in a static slot. Setting replaces it, and get returns null before the
 * first set.
 */
package com.didi.one.login.web;

public class SessionListenerHolder {
    private static SessionListener listener;

    public static SessionListener getListener() {
        return listener;
    }

    public static void setListener(SessionListener listener) {
        SessionListenerHolder.listener = listener;
    }
}
