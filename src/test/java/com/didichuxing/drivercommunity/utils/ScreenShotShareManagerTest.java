/*
 * Drives screenshot detection through a real content insert. A 100 by 150 PNG is written to the
 * cache dir, and Device.MediaStoreProvider is registered under MediaStore's authority. A row
 * pointing at that file is then inserted. After the main looper runs, a share popup should be
 * showing. Tapping it should add a SharePopupWindow fragment tagged "dialog".
 */
package com.didichuxing.drivercommunity.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didichuxing.drivercommunity.WaveApplication;
import com.didichuxing.drivercommunity.app.WaveBrowserActivity;
import com.didichuxing.drivercommunity.view.SharePopupWindow;

import device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = WaveApplication.class)
public class ScreenShotShareManagerTest {

    @Test
    public void aScreenshotOffersItsShareAndTheTapSharesIt() throws Exception {
        // setup() takes the page through create, start and resume, so it is resumed before the
        // picture is inserted.
        WaveBrowserActivity page = Robolectric.buildActivity(WaveBrowserActivity.class,
                new Intent().putExtra("PARAM_URL", "http://127.0.0.1/page.html")).setup().get();
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Screenshot_20240501.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A real PNG file whose size matches the WIDTH and HEIGHT columns, so any code that
            // reads the image from the DATA path finds a consistent picture.
            Bitmap.createBitmap(100, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Must come before the insert; without a provider for this authority the resolver's insert
        // would reach nothing.
        Robolectric.setupContentProvider(Device.MediaStoreProvider.class, MediaStore.AUTHORITY);
        ContentValues picture = new ContentValues();
        picture.put(MediaStore.Images.ImageColumns.DATA, shot.getPath());
        // The current time, so the row reads as a picture taken just now.
        picture.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        picture.put(MediaStore.Images.ImageColumns.WIDTH, 100);
        picture.put(MediaStore.Images.ImageColumns.HEIGHT, 150);
        page.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        // Runs the main-thread work queued by the insert before the popup is looked up; without it
        // the popup may not be shown yet.
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow returns the most recent PopupWindow shown anywhere in the application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("发现截屏，点击分享给微信好友", ((TextView) popup.getContentView()).getText().toString());

        popup.getContentView().performClick();
        // A fragment is found by tag only after its transaction has executed, which idling the
        // looper does.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getFragmentManager().findFragmentByTag("dialog") instanceof SharePopupWindow);
    }
}
