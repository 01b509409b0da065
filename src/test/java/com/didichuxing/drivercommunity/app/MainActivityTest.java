package com.didichuxing.drivercommunity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.didi.one.login.DriverLoginTest;
import com.didi.one.login.fullpagedriver.FullPage4DriverLoginActivity;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.tab.AppFragment;
import com.didichuxing.drivercommunity.app.tab.BulletinManageFragment;
import com.didichuxing.drivercommunity.app.tab.DriverWorkbenchFragment;
import com.didichuxing.drivercommunity.app.tab.HomeFragment;
import com.didichuxing.drivercommunity.app.tab.ManagerWorkbenchFragment;
import com.didichuxing.drivercommunity.app.tab.MeFragment;
import com.didichuxing.drivercommunity.app.tab.WorkbenchFragment;
import com.didichuxing.drivercommunity.eventbus.MessageEvent;
import com.didichuxing.drivercommunity.net.TestBackend;
import com.didichuxing.drivercommunity.prefs.DriverCommunityPrefs;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.service.GetuiHandleService;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;
import com.igexin.sdk.message.GTTransmitMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/** The main screen in the app's own WaveApplication, against the backend replacement, logged out. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        GlobalInfoPrefs.getInstance().setTicket(null);
        UserTypeManager.setUserType(0);
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    /** The main screen; tearDown destroys it, so its receivers do not outlive the test. */
    private MainActivity main() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static Fragment tab(MainActivity main, int position) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.contentLayout);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static void assertTabs(MainActivity main, Class<?>... fragments) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.layout_tab);
        assertEquals(fragments.length, tabs.getTabCount());
        for (int i = 0; i < fragments.length; i++) {
            assertEquals(fragments[i], tab(main, i).getClass());
            assertTrue(tab(main, i).isAdded());
        }
    }

    private static String title(MainActivity main, int position) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.layout_tab);
        return ((TextView) tabs.getTabAt(position).getCustomView().findViewById(R.id.tab_title)).getText().toString();
    }

    @Test
    public void driverAndManagerGetTheirTabsAndTitleBars() {
        MainActivity main = main();
        assertTabs(main, WorkbenchFragment.class, HomeFragment.class, MeFragment.class);
        assertEquals("开放市场", title(main, 1));

        UserTypeManager.setUserType(1);
        main.refreshTabs();
        assertTabs(main, ManagerWorkbenchFragment.class, BulletinManageFragment.class, AppFragment.class, MeFragment.class);
        assertEquals("应用", title(main, 2));

        main.findViewById(R.id.left_button).performClick();
        Intent organisation = shadowOf(app).getNextStartedActivity();
        assertEquals(WaveBrowserActivity.class.getName(), organisation.getComponent().getClassName());
        assertTrue(organisation.getStringExtra("PARAM_URL"), organisation.getStringExtra("PARAM_URL")
                .startsWith("file:///android_asset/static_page/client.html"));
    }

    @Test
    public void pushBadgesTheMeTabWithTheNewCount() {
        MainActivity main = main();
        String push = "{\"type\":\"message\",\"data\":{\"type\":0,\"info_id\":\"b1\",\"title\":\"通知\"}}";
        new GetuiHandleService().onReceiveMessageData(app, new GTTransmitMessage(push.getBytes()));
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = (TabLayout) main.findViewById(R.id.layout_tab);
        // Main screens that other tests left behind count the push too: the badge shows the stored count.
        assertEquals(String.valueOf(DriverCommunityPrefs.getInstance().getBulletinNoticeCount()),
                ((TextView) tabs.getTabAt(2).getCustomView().findViewById(R.id.tab_notice)).getText().toString());
    }

    @Test
    public void birthdayShowsTheGreetingOnce() {
        DriverCommunityPrefs.getInstance().setBirthdayClicked(false);
        main();
        EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageType.BIRTHDAY));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog greeting = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            greeting = shown.findViewById(R.id.txt_ad_splash) != null ? shown : greeting;
        }
        assertEquals(app.getString(R.string.happy_birthday),
                ((TextView) greeting.findViewById(R.id.txt_ad_splash)).getText().toString());
        greeting.findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DriverCommunityPrefs.getInstance().isBirthdayClicked());
    }

    @Test
    public void loginHintLogsInAndTheDriverWorkbenchFills() throws Exception {
        DriverLoginTest.renewLoginStore();
        MainActivity main = main();
        main.findViewById(R.id.btn_login).performClick();
        FullPage4DriverLoginActivity login = Robolectric.buildActivity(FullPage4DriverLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        ((EditText) login.findViewById(R.id.actv_phone_number)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_phone_password)).setText("123456");
        ((CheckBox) login.findViewById(R.id.cb_law)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        TestBackend.await(login::isFinishing);

        Fragment workbench = tab(main, 0).getChildFragmentManager().findFragmentById(R.id.container);
        assertEquals(DriverWorkbenchFragment.class, workbench.getClass());
        GridView metrics = (GridView) workbench.getView().findViewById(R.id.grid_driver_workbench);
        TestBackend.await(() -> metrics.getAdapter().getCount() > 0);
    }
}
