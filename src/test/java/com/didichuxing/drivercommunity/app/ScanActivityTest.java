/*
 * Feeds QR pictures to the scan screen through its gallery path and checks what each decoded code
 * leads to. scanPicture encodes text into a PNG in the cache dir, starts the scanner, taps the
 * gallery button and answers the started picker with that file. The tests then wait for the
 * scanner's reaction: an invitation screen for a group code from the test server, an error dialog
 * for a code it can't place.
 */
package com.didichuxing.drivercommunity.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.message.InviteDetailActivity;
import com.didichuxing.drivercommunity.net.TestBackend;
import com.didichuxing.drivercommunity.zxing.QrCodeEncoder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;

public class ScanActivityTest extends DriverScreenTest {

    private ScanActivity scanPicture(String text) throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            QrCodeEncoder.encodeAsBitmap(text, 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScanActivity scan = start(ScanActivity.class, new Intent());
        tap(scan.findViewById(R.id.right_text));
        // receiveResult answers the picker as if the user had chosen the file, handing its file
        // URI back.
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        return scan;
    }

    @Test
    public void aGroupCodeFromTheGalleryOpensItsInvitation() throws Exception {
        login("13800000004");
        // The code is a group link on the test server, carrying group 2 and inviter 3.
        final ScanActivity scan = scanPicture(server.baseUrl + "/group/qrcode?group_id=2&inviter=3&expire=" + LocalDate.now());
        // Decoding and the lookup run off the main thread, so the test polls until the next screen
        // is started.
        TestBackend.await(() -> shadowOf(scan).peekNextStartedActivity() != null);

        InviteDetailActivity invite = follow(scan, InviteDetailActivity.class);
        // The invite id extra, under its key as spelled, must name a stored invite of group 2.
        assertEquals("2", server.store.invite(invite.getIntent().getStringExtra("invateId")).group_id);
    }

    @Test
    public void anUnknownCodeShowsTheServersAnswer() throws Exception {
        // Another server's code, whose data draws a fourth finder pattern: read all the same.
        scanPicture("https://example.com/group/qrcode?group_id=63");
        // dialogWithButton yields the text of the dialog offering that button, so polling waits
        // for the error dialog.
        TestBackend.await(() -> dialogWithButton("确定") != null);
        assertEquals("无法识别的二维码", dialogWithButton("确定"));
    }
}
