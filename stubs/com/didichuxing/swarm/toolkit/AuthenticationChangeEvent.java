/* Stand-in for the maker's Swarm toolkit (com.didichuxing.swarm.toolkit.AuthenticationChangeEvent). */
package com.didichuxing.swarm.toolkit;

import java.util.EventObject;

public class AuthenticationChangeEvent extends EventObject {

    private final boolean mAuthenticated;

    public AuthenticationChangeEvent(Object source, boolean authenticated) {
        super(source);
        mAuthenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return mAuthenticated;
    }
}
