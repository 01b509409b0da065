/*
 * Checks how UrlRouter.open turns a URL into a started screen. The open helper calls it on the
 * application and returns the next recorded activity intent, or null when nothing was started. Web
 * URLs go to WaveBrowserActivity, the web scheme to a page bundled in assets, and the app's own
 * schemes to native screens. One test also checks that every manager workbench page listed in the
 * JSON asset ships under static_page.
 */
package com.didichuxing.drivercommunity.hybrid.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.didichuxing.drivercommunity.WaveApplication;
import com.didichuxing.drivercommunity.app.RNIncomeActivity;
import com.didichuxing.drivercommunity.app.RegisterActivity;
import com.didichuxing.drivercommunity.app.WaveBrowserActivity;
import com.didichuxing.drivercommunity.model.ManagerWorkbenPath;
import com.didichuxing.drivercommunity.model.ManagerWorkbenPaths;
import com.didichuxing.drivercommunity.utils.JsonAssetLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = WaveApplication.class)
public class UrlRouterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent open(String url, Bundle extras) {
        UrlRouter.open(app, url, extras);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void webUrlsOpenTheBrowserWithTheCallersExtras() {
        Bundle extras = new Bundle();
        extras.putString("PARAM_TITLE", "活动");
        // The URL passes through unchanged as PARAM_URL, and the caller's own extras are kept on
        // the same intent.
        Intent intent = open("https://www.recruit.example/app/index?channel=10", extras);
        assertEquals(WaveBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://www.recruit.example/app/index?channel=10", intent.getStringExtra("PARAM_URL"));
        assertEquals("活动", intent.getStringExtra("PARAM_TITLE"));

        // A URL without a host starts nothing, so open returns null.
        assertNull(open("https:///nohost", null));
    }

    @Test
    public void staticPagesOpenFromAssetsWithTheQueryAsExtras() {
        // The web scheme's path is mapped to a file under static_page in assets, with the whole
        // query kept. Each query parameter also becomes an extra: home_org_id as the string 5, and
        // showtitle as a boolean, since getBooleanExtra would give the default true for a string.
        Intent intent = open("web://wave.garmetro.com/web_app/monitor.html?home_org_id=5&debug&showtitle=false", null);
        assertEquals("file:///android_asset/static_page/monitor.html?home_org_id=5&debug&showtitle=false",
                intent.getStringExtra("PARAM_URL"));
        assertEquals("5", intent.getStringExtra("home_org_id"));
        assertEquals(false, intent.getBooleanExtra("showtitle", true));
    }

    @Test
    public void everyManagerWorkbenchPageShips() throws Exception {
        // Each url in the manager_workben_path asset must name a file in static_page, where the
        // static routes load pages from; the list must be non-empty so that the loop checks
        // something.
        ManagerWorkbenPaths paths = new JsonAssetLoader<ManagerWorkbenPaths>(app)
                .loadJson(ManagerWorkbenPaths.class, "manager_workben_path");
        assertTrue(paths.list.size() > 0);
        for (ManagerWorkbenPath path : paths.list) {
            assertTrue(path.url, Arrays.asList(app.getAssets().list("static_page")).contains(path.url));
        }
        // client.html is required as well, even though it is not in that list.
        assertTrue(Arrays.asList(app.getAssets().list("static_page")).contains("client.html"));
    }

    @Test
    public void nativeRoutesOpenTheirScreens() {
        // Known paths on both native schemes open their screens even with a query attached, while
        // an unknown path starts nothing.
        assertEquals(RegisterActivity.class.getName(),
                open("guyu://wave.garmetro.com/register?caller=h5", null).getComponent().getClassName());
        assertEquals(RNIncomeActivity.class.getName(),
                open("rn://wave.garmetro.com/income", null).getComponent().getClassName());
        assertNull(open("guyu://wave.garmetro.com/unknown", null));
    }
}
