/*
 * Checks that services published in the Swarm OSGi framework's bundle context follow app events
 * under Robolectric with WaveApplication. A local login-success broadcast and then a kick-off
 * broadcast must flip the state a registered authentication listener sees. A simulated GPS
 * location and a stored phone number must show up through the location and user-info services.
 * Each step that leaves work on the main thread is followed by idling the main looper, so
 * callbacks run before the asserts.
 */
package com.didichuxing.drivercommunity.activator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.didichuxing.drivercommunity.WaveApplication;
import com.didichuxing.drivercommunity.locate.WAMapLocation;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.swarm.launcher.SwarmHolder;
import com.didichuxing.swarm.toolkit.AuthenticationService;
import com.didichuxing.swarm.toolkit.LocationService;
import com.didichuxing.swarm.toolkit.UserInfoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.BundleContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = WaveApplication.class)
public class ActivatorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read from the SwarmHolder singleton when the test object is built, so every lookup below
     * goes through the framework it holds at that moment.
     */
    private final BundleContext context = SwarmHolder.getInstance().getFramework().getBundleContext();

    /**
     * Resolves the service registered under the given class in two steps, reference then service,
     * with no null check between them.
     */
    private <T> T service(Class<T> type) {
        return context.getService(context.getServiceReference(type));
    }

    @Test
    public void authenticationChangesReachTheListeners() {
        // A one-element array lets the lambda store the latest state; it stays null until the
        // first event arrives.
        final Boolean[] authenticated = new Boolean[1];
        service(AuthenticationService.class).addAuthenticationChangeListener(e -> authenticated[0] = e.isAuthenticated());
        // Runs any main-thread work queued so far before the first broadcast is sent.
        shadowOf(Looper.getMainLooper()).idle();

        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("wave.intent.action.login_success"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, authenticated[0]);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("wave.intent.action.KICK_OFF"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, authenticated[0]);
    }

    @Test
    public void locationAndUserInfoAreServed() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationService locationService = service(LocationService.class);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        // The location is fed to the shadowed LocationManager before WAMapLocation starts, and
        // fine-location permission was granted first, so the locator can pick up this reading once
        // the looper idles.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        WAMapLocation.getInstance().start(app);
        shadowOf(Looper.getMainLooper()).idle();
        // Compared with a 1e-6 tolerance, so 31.23 and 121.47 must come back through
        // LocationService unchanged.
        assertEquals(31.23, locationService.getLocation().getLatitude(), 1e-6);
        assertEquals(121.47, locationService.getLocation().getLongitude(), 1e-6);

        // The phone set in GlobalInfoPrefs must be readable at once through UserInfoService under
        // the key phone, with no looper idling in between.
        GlobalInfoPrefs.getInstance().setUserPhone("13800000001");
        assertEquals("13800000001", service(UserInfoService.class).getUserInfo().getString("phone"));
    }
}
