/*
 * Checks the app update flow from offer to install. The test grants write-storage permission,
 * starts a browser page through the TestBackend base class and calls checkUpdate. It then waits
 * for the offer dialog and presses its second button. The resulting install intent is checked for
 * its action, its MIME type, its read-grant flag and its content URI, which must point at the
 * expected APK. The file's text is compared too. Before each test the FileProvider's static root
 * cache is emptied, so storage roots are resolved again for every test.
 */
package com.didichuxing.drivercommunity.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.WaveApplication;
import com.didichuxing.drivercommunity.app.WaveBrowserActivity;
import com.didichuxing.drivercommunity.net.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

@Config(application = WaveApplication.class)
public class AppUpdateManagerTest extends TestBackend {

    /**
     * Robolectric's application; its shadow records granted permissions and the activities that
     * get started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the storage roots of the first test that used it; each test has its own. */
    public static void forgetFileProviderRoots() throws Exception {
        // The private static field is looked up by name, so a rename in the support library makes
        // getDeclaredField throw NoSuchFieldException and every test fails in setUp.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WaveBrowserActivity page = start(WaveBrowserActivity.class, new Intent().putExtra("PARAM_URL", "http://127.0.0.1/page.html"));

        AppUpdateManager.getInstance().checkUpdate(page, true);
        // Waits for both the dialog and its button row, because the check completes after
        // checkUpdate returns and the row may not be inflated yet.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.wave_dialog_buttons) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) offer.findViewById(R.id.wave_dialog_title)).getText().toString());
        LinearLayout buttons = (LinearLayout) offer.findViewById(R.id.wave_dialog_buttons);
        // Child 1 is the second view in the button row; the next assertion proves it is the update
        // button.
        TextView update = (TextView) buttons.getChildAt(1);
        assertEquals("立即更新", update.getText().toString());

        update.performClick();
        // peek leaves the intent queued, so getNextStartedActivity on the next line can still take
        // it.
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Tested as a bit mask because other flags may be set alongside the read grant.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(FileUtils.getDirectory(app, StoragePaths.UPDATE_DIR), "wave-3.3.0.apk");
        // The URI is rebuilt through the same authority. It matches only if the app used that
        // authority for a file that lies under one of its declared roots.
        assertEquals(install.getData(), FileProvider.getUriForFile(app,
                "com.didichuxing.drivercommunity.fileprovider", apk));
        assertEquals("driver community 3.3.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }
}
