/*
 * Checks FileUploadManager against the local server, with uploads set up for the application
 * before each test. An expired storage key is renewed by running WaveService. uploadFile returns
 * null while the key has expired; once a current key is stored, it returns a remote path named
 * after the file's MD5.
 */
package com.didichuxing.drivercommunity.qcloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.didichuxing.drivercommunity.app.DriverScreenTest;

import com.didichuxing.drivercommunity.net.TestBackend;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.service.GetuiHandleServiceTest;
import com.didichuxing.drivercommunity.service.WaveService;
import com.garmetro.wave.util.Md5Util;
import com.tencent.cos.model.PutObjectResult;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class FileUploadManagerTest extends DriverScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void initUploads() {
        FileUploadManager.getInstance().init(app);
    }

    @Test
    public void anExpiredKeyIsRefreshedByTheService() throws Exception {
        // checkSecretKey is false at the start. runStarted then runs the WaveService intents
        // already recorded, and await idles until the check passes, after which the stored expiry
        // must lie in the future.
        assertFalse(FileUploadManager.getInstance().checkSecretKey(app));
        GetuiHandleServiceTest.runStarted(WaveService.class);
        TestBackend.await(() -> FileUploadManager.getInstance().checkSecretKey(app));
        assertTrue(GlobalInfoPrefs.getInstance().getQcloudAuthExpire() > System.currentTimeMillis());
    }

    @Test
    public void uploadFileSendsTheFileToTheServer() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("jpeg bytes".getBytes());
        }
        // The listener stores the access URL on success or the error number on failure, so outcome
        // shows which callback ran.
        final Object[] outcome = new Object[1];
        FileUploadManager.UploadListener listener = new FileUploadManager.UploadListener() {
            @Override
            public void onProgress(long total, long progress) {
            }

            @Override
            public void onSuccess(PutObjectResult result) {
                outcome[0] = result.accessUrl;
            }

            @Override
            public void onError(int errorNo, String errorMessage) {
                outcome[0] = errorNo;
            }
        };
        // An expiry of 0 is in the past, so uploadFile returns null.
        GlobalInfoPrefs.getInstance().setQcloudAuthExpire(0);
        assertNull(FileUploadManager.getInstance().uploadFile(photo.getPath(), FileUploadManager.UploadType.IMAGE, listener));

        GlobalInfoPrefs.getInstance().setQcloudAuth("key");
        GlobalInfoPrefs.getInstance().setQcloudAuthExpire(System.currentTimeMillis() + 60000);
        // The remote path is /image/, then the file's MD5, then .jpg. By the time the test checks
        // outcome, the success callback has received that same path as accessUrl.
        String remote = FileUploadManager.getInstance().uploadFile(photo.getPath(), FileUploadManager.UploadType.IMAGE, listener);
        assertEquals("/image/" + Md5Util.fileMd5(photo.getPath()) + ".jpg", remote);
        assertEquals(remote, outcome[0]);
    }
}
