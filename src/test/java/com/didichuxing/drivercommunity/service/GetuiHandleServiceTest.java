/*
 * Checks the push path with MainActivity started before each test. A message handed to PushManager
 * is processed by GetuiHandleService, ends as a notification, and badges a tab on the main screen;
 * another test checks that the push client id is uploaded through WaveService. Robolectric only
 * records service start intents, so runStarted plays the system's part. It runs the recorded
 * intents for one service class and leaves the rest recorded for later calls.
 */
package com.didichuxing.drivercommunity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.DriverScreenTest;
import com.didichuxing.drivercommunity.app.MainActivity;
import com.didichuxing.drivercommunity.app.bulletin.BulletinDetailActivity;
import com.didichuxing.drivercommunity.model.MessageItem;
import com.didichuxing.drivercommunity.net.TestBackend;
import com.didichuxing.drivercommunity.prefs.DriverCommunityPrefs;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.igexin.sdk.PushManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GetuiHandleServiceTest extends DriverScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void startMain() {
        // The storage permission is granted before MainActivity starts, and the looper is idled so
        // its start-up work has run before a test body begins.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = start(MainActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the started services of this class, as the system would; the others stay started. */
    public static void runStarted(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> others = new ArrayList<>();
        Intent intent;
        // Each recorded start intent is taken off Robolectric's queue. An intent for the given
        // type is run on a newly created service through onStartCommand with start id 1; any other
        // intent is set aside.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(type.getName())) {
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } else {
                others.add(intent);
            }
        }
        // The set-aside intents are started again only after the loop, so they are recorded for a
        // later call instead of being read back by this same loop forever.
        for (Intent other : others) {
            app.startService(other);
        }
    }

    @Test
    public void theClientIdIsUploadedToTheServer() throws Exception {
        // Running GetuiHandleService starts the client id's upload. runStarted for WaveService is
        // repeated inside the await, so a WaveService start recorded at any point while the looper
        // idles is also run; the test passes once the stored client id equals PushManager's.
        runStarted(GetuiHandleService.class);

        String clientId = PushManager.getInstance().getClientid(app);
        TestBackend.await(() -> {
            runStarted(WaveService.class);
            return clientId.equals(GlobalInfoPrefs.getInstance().getGetuiCid());
        });
    }

    @Test
    public void aMessageEndsAsANotificationThatOpensTheBulletinAndBadgesTheMeTab() throws Exception {
        // The data is a JSON string nested in the payload, quoted with JSONObject.quote. The
        // payload reaches PushManager as UTF-8 bytes before the service runs.
        String data = "{\"type\":0,\"push_id\":\"9\",\"info_id\":\"1\",\"title\":\"新公告\",\"desc\":\"五一安全出行提示\"}";
        String payload = "{\"type\":\"message\",\"data\":" + org.json.JSONObject.quote(data) + "}";
        PushManager.getInstance().sendMessage(app, payload.getBytes(StandardCharsets.UTF_8));
        runStarted(GetuiHandleService.class);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification arrives asynchronously. Its title and text come from the data's title
        // and desc, it cancels itself when tapped, and its content intent opens
        // BulletinDetailActivity for info_id 1.
        TestBackend.await(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("新公告", shadowOf(notification).getContentTitle().toString());
        assertEquals("五一安全出行提示", shadowOf(notification).getContentText().toString());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(BulletinDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("1", ((MessageItem) opens.getSerializableExtra("param_bulletin")).bulletinId);
        // The third tab's notice badge must show, as text, the bulletin notice count kept in
        // DriverCommunityPrefs.
        TabLayout tabs = (TabLayout) main.findViewById(R.id.layout_tab);
        assertEquals(String.valueOf(DriverCommunityPrefs.getInstance().getBulletinNoticeCount()),
                ((TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.tab_notice)).getText().toString());
    }
}
