/* Stand-in for the maker's Swarm toolkit (com.didichuxing.swarm.toolkit.LocationChangeListener). */
package com.didichuxing.swarm.toolkit;

public interface LocationChangeListener {

    void onLocationChanged(LocationChangeEvent event);
}
