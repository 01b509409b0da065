package com.didichuxing.drivercommunity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.didichuxing.drivercommunity.WaveApplication;
import com.didichuxing.drivercommunity.app.MainActivity;
import com.didichuxing.drivercommunity.net.TestBackend;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = WaveApplication.class)
public class GetuiHandleServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        GlobalInfoPrefs.getInstance().setTicket(server.issueTicket("13800000001"));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the started services of this class, as the system would. */
    public static void runStarted(Class<? extends Service> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            }
        }
    }

    @Test
    public void theClientIdIsUploadedToTheServer() throws Exception {
        runStarted(GetuiHandleService.class);
        TestBackend.await(() -> shadowOf(app).peekNextStartedService() != null);
        runStarted(WaveService.class);

        String clientId = PushManager.getInstance().getClientid(app);
        TestBackend.await(() -> clientId.equals(GlobalInfoPrefs.getInstance().getGetuiCid()));
    }

    @Test
    public void aMessageEndsAsANotification() throws Exception {
        String data = "{\"type\":0,\"push_id\":\"9\",\"info_id\":\"1\",\"title\":\"新公告\",\"desc\":\"五一安全出行提示\"}";
        String payload = "{\"type\":\"message\",\"data\":" + org.json.JSONObject.quote(data) + "}";
        PushManager.getInstance().sendMessage(app, payload.getBytes(StandardCharsets.UTF_8));
        runStarted(GetuiHandleService.class);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        TestBackend.await(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新公告", shadowOf(notification).getContentTitle().toString());
        assertNotNull(notification.contentIntent);
    }
}
