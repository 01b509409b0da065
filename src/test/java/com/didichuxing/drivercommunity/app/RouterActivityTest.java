/*
 * Checks how an external deep link, whose query holds a Base64-encoded route, is handled depending
 * on whether the main screen runs. With no main screen, RouterActivity hands off to the splash,
 * and the route opens only after the splash reaches main. With main already started, the route
 * opens straight away.
 */
package com.didichuxing.drivercommunity.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.didichuxing.drivercommunity.net.TestBackend;
import com.garmetro.wave.util.SystemUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A guyuyyb:// link from outside opens the screen of the route it carries. */
public class RouterActivityTest extends TestBackend {

    /**
     * Starts are recorded on the application's shadow and read from there.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * NO_WRAP keeps the encoded route free of line breaks that would break the query string.
     */
    private final Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("guyuyyb://open?url="
            + Base64.encodeToString("guyu://wave.garmetro.com/monitor".getBytes(), Base64.NO_WRAP)));

    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void linkStartsTheAppThenOpensTheRoute() {
        start(RouterActivity.class, link);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());

        // The current version plus granted permissions make the splash go to main rather than the
        // guide.
        StartActivityTest.splash(start, SystemUtils.getAppVersionName(), true);
        // The latest start comes first: the route opens over the main screen.
        assertEquals(MonitorActivity.class.getName(), nextStarted());
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void linkWhileMainRunsOpensTheRouteAtOnce() {
        // Main is started first, so the router needs no splash in between.
        start(MainActivity.class, new Intent());
        start(RouterActivity.class, link);
        assertEquals(MonitorActivity.class.getName(), nextStarted());
    }
}
