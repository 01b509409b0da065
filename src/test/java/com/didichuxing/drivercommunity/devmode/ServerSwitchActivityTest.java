/*
 * Checks that the developer server switch changes where ApiUrls points. choose opens the switch
 * screen, checks a mode, types a test address and saves. The test then reads the base URL and a
 * static URL built from that choice.
 */
package com.didichuxing.drivercommunity.devmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.net.ApiUrls;
import com.didichuxing.drivercommunity.net.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBackend.App.class)
public class ServerSwitchActivityTest {

    private void choose(int mode, String address) {
        Activity activity = Robolectric.buildActivity(ServerSwitchActivity.class).setup().get();
        ((RadioGroup) activity.findViewById(R.id.server_mode_group)).check(mode);
        ((EditText) activity.findViewById(R.id.server_test_address)).setText(address);
        // Saving must finish the screen, which is asserted before ApiUrls is read.
        activity.findViewById(R.id.server_switch_save).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void chosenServerModeChangesApiUrls() {
        // In test mode the typed address becomes the base URL with a trailing slash added, and
        // static paths are appended to it; release mode ignores the empty address and uses the
        // fixed release host.
        choose(R.id.server_mode_test, "http://127.0.0.1:8181");
        assertEquals("http://127.0.0.1:8181/", ApiUrls.getApiBaseUrl());
        assertEquals("http://127.0.0.1:8181/guyu_mobile/x.html", ApiUrls.getStaticUrl("guyu_mobile/x.html"));

        choose(R.id.server_mode_release, "");
        assertEquals("https://api.wave.example/", ApiUrls.getApiBaseUrl());
    }
}
