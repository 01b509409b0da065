/* Stand-in for the maker's Swarm toolkit (com.didichuxing.swarm.toolkit.LocationServiceListener): the
   app calls nothing on it. */
package com.didichuxing.swarm.toolkit;

public interface LocationServiceListener {
}
