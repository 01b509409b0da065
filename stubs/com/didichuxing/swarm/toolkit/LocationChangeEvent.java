/* Stand-in for the maker's Swarm toolkit (com.didichuxing.swarm.toolkit.LocationChangeEvent). */
package com.didichuxing.swarm.toolkit;

import android.location.Location;

import java.util.EventObject;

public class LocationChangeEvent extends EventObject {

    private final Location mLocation;

    public LocationChangeEvent(Object source, Location location) {
        super(source);
        mLocation = location;
    }

    public Location getLocation() {
        return mLocation;
    }
}
