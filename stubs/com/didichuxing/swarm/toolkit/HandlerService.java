/* Stand-in for the maker's Swarm toolkit (com.didichuxing.swarm.toolkit.HandlerService): the app's
   implementation declares nothing. */
package com.didichuxing.swarm.toolkit;

public interface HandlerService {
}
