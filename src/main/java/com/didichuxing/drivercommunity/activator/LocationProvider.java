/*
 * Adapts AMap fixes from the WAMapLocation singleton into android.location.Location objects. The
 * constructor posts work to the main thread that pushes the last known fix to change listeners and
 * subscribes to later updates. Listeners added before that runnable runs therefore get the initial
 * fix. getLocation builds a fuller Location on demand, with address fields in its extras. Change
 * events carry only coordinates, accuracy, speed, time and a city_id extra.
 */
package com.didichuxing.drivercommunity.activator;

import android.app.Application;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.didichuxing.drivercommunity.locate.WAMapLocation;
import com.didichuxing.swarm.launcher.SwarmHolder;
import com.didichuxing.swarm.toolkit.LocationChangeEvent;
import com.didichuxing.swarm.toolkit.LocationChangeListener;
import com.didichuxing.swarm.toolkit.LocationService;
import com.didichuxing.swarm.toolkit.LocationServiceListener;
import com.garmetro.wave.util.MainThreadUtil;

import java.util.Vector;

import org.osgi.framework.BundleContext;

public class LocationProvider implements LocationService {

    private final Vector<LocationServiceListener> listeners = new Vector<>();

    private final Vector<LocationChangeListener> locationListeners = new Vector<>();

    /**
     * The constructor is package-private, so only classes in this package, such as the activator,
     * can create the provider.
     */
    LocationProvider(){
        MainThreadUtil.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                AMapLocation aMapLocation = WAMapLocation.getInstance().getLastLocation();
                if(aMapLocation != null){
                    // The cached fix is pushed at once so listeners need not wait for the next
                    // update. This is skipped when no fix exists yet.
                    LocationProvider.this.notifyLocationChanged(aMapLocation);
                }
                WAMapLocation.getInstance().addListener(WAMapLocation.LocListenerType.TYPE_APOLLO, new WAMapLocation.LocationCallback() {

                    @Override
                    public void onLocationChanged(AMapLocation aMapLocation) {
                        LocationProvider.this.notifyLocationChanged(aMapLocation);
                    }

                    // Failures produce no event.
                    @Override
                    public void onLocationFailed() {

                    }
                });
            }
        });
    }

    @Override
    public Location getLocation() {
        BundleContext bundleContext = SwarmHolder.getInstance().getFramework().getBundleContext();

        Application application = bundleContext.getService(bundleContext.getServiceReference(Application.class));

        AMapLocation aMapLocation = WAMapLocation.getInstance().getLastLocation();

        Location location = null;
        // With no cached fix, the method returns null, so callers must handle a missing location.
        if (aMapLocation != null) {
            Bundle bundle = new Bundle();

            bundle.putString("address", aMapLocation.getAddress());
            bundle.putString("province", aMapLocation.getProvince());
            bundle.putString("city", aMapLocation.getCity());
            // This is always the fixed string "-1", the same value change events carry.
            bundle.putString("city_id", "-1");
            bundle.putString("district", aMapLocation.getDistrict());
            bundle.putString("street", aMapLocation.getStreet());
            
            location = new Location(aMapLocation.getProvider());
            location.setLatitude(aMapLocation.getLatitude());
            location.setLongitude(aMapLocation.getLongitude());
            location.setAccuracy(aMapLocation.getAccuracy());
            // Bearing is set only here. Locations sent to change listeners leave it unset.
            location.setBearing(aMapLocation.getBearing());
            location.setExtras(bundle);
            location.setSpeed(aMapLocation.getSpeed());
            location.setTime(aMapLocation.getTime());
        }

        return location;
    }

    public void notifyLocationChanged(AMapLocation aMapLocation) {
        // Nothing happens when no change listener is registered or the fix is null. A fix that
        // arrives before the first listener is added is dropped, not replayed.
        if (!locationListeners.isEmpty() && aMapLocation != null){
            Location location = new Location(aMapLocation.getProvider());
            location.setAccuracy(aMapLocation.getAccuracy());
            
            Bundle bundle = new Bundle();
            bundle.putString("city_id", "-1");
            location.setExtras(bundle);

            location.setLatitude(aMapLocation.getLatitude());
            location.setLongitude(aMapLocation.getLongitude());
            location.setSpeed(aMapLocation.getSpeed());
            location.setTime(aMapLocation.getTime());

            LocationChangeEvent locationChangeEvent = new LocationChangeEvent(LocationProvider.this, location);

            // The snapshot is taken under the Vector's lock, so listeners added during delivery
            // miss this event. Null entries are skipped.
            LocationChangeListener[] lis = locationListeners.toArray(new LocationChangeListener[locationListeners.size()]);
            for(LocationChangeListener item : lis) {
                if(item != null){
                    item.onLocationChanged(locationChangeEvent);
                }
            }
        }
    }

    @Override
    public void addLocationServiceListener(LocationServiceListener listener) {
        listeners.add(listener);
    }

    @Override
    public void addLocationChangeListener(LocationChangeListener listener) {
        // There is no null or duplicate check. A null is stored but skipped when notifying, and a
        // duplicate is notified once per copy.
        locationListeners.add(listener);
    }
}
