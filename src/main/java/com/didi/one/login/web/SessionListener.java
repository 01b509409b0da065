/*
 * Callback for receiving a Session after it changes.
 */
package com.didi.one.login.web;

public interface SessionListener {
    void onSessionChanged(Session session);
}
