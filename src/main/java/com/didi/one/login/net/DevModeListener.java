package com.didi.one.login.net;

/**
 * Tells the SDK which passport environment the host app works with.
 */
public interface DevModeListener {

    LoginEnvironment getLoginEnvironment();

    enum LoginEnvironment {
        Release, PreRelease, Debug, Undefine
    }
}
