/* Stand-in for the maker's Swarm toolkit (com.didichuxing.swarm.toolkit.AuthenticationChangeListener). */
package com.didichuxing.swarm.toolkit;

public interface AuthenticationChangeListener {

    void onAuthenticationChanged(AuthenticationChangeEvent event);
}
