/*
 * Covers the launch flow: the splash, then the guide on a first start or the main screen when the
 * stored version matches the app's, plus the dialog shown when permissions are refused. splash is
 * also called from RouterActivityTest to push a deep link through the same flow.
 */
package com.didichuxing.drivercommunity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.prefs.PermanentPrefs;
import com.garmetro.wave.util.SystemUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The launcher, in the app's own WaveApplication: the logo animation, then the guide or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the splash with the given stored version and lets its animation end. */
    static StartActivity splash(Intent intent, String storedVersion, boolean granted) {
        // With granted false the permissions stay ungranted, so the splash has to ask for them.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Written before the activity is built, since the stored version decides where the splash
        // goes; null counts as a first start.
        PermanentPrefs.getInstance().setVersion(storedVersion);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        // idleFor runs main-looper tasks due within five seconds, long enough for the animation to
        // end and the next screen to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return start;
    }

    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartShowsTheGuideWhoseSkipOpensMain() {
        StartActivity start = splash(null, null, true);
        Intent guideIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        // The splash finishes itself once the guide is started.
        assertTrue(start.isFinishing());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        guide.findViewById(R.id.skip).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted());
        // Skipping stores the current version, which makes later starts go straight to main.
        assertEquals(SystemUtils.getAppVersionName(), PermanentPrefs.getInstance().getVersion());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterStartOpensMain() {
        splash(null, SystemUtils.getAppVersionName(), true);
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void deniedPermissionShowsTheSettingsDialog() {
        StartActivity start = splash(null, SystemUtils.getAppVersionName(), false);
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        // The permission request uses code 15, and the result below is sent back under the same
        // code.
        assertEquals(15, request.requestCode);

        // One DENIED per requested permission, so both arrays have equal length.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        start.onRequestPermissionsResult(15, request.requestedPermissions, denied);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String desc = ((TextView) dialog.findViewById(R.id.wave_dialog_desc)).getText().toString();
        // The dialog's text must name the phone permission among those refused.
        assertTrue(desc, desc.contains(start.getString(R.string.permission_phone)));
    }
}
