/* Stand-in for the maker's Swarm toolkit (com.didichuxing.swarm.toolkit.LocationService). */
package com.didichuxing.swarm.toolkit;

import android.location.Location;

public interface LocationService {

    Location getLocation();

    void addLocationServiceListener(LocationServiceListener listener);

    void addLocationChangeListener(LocationChangeListener listener);
}
