/* Stand-in for the maker's Swarm toolkit (com.didichuxing.swarm.toolkit.AuthenticationService). */
package com.didichuxing.swarm.toolkit;

public interface AuthenticationService {

    void addAuthenticationChangeListener(AuthenticationChangeListener listener);

    boolean isAuthenticated();
}
