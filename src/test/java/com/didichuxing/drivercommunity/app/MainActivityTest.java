/*
 * Tests MainActivity while logged out, against the backend replacement. It checks which tab
 * fragments and titles a driver gets, and which ones appear after switching to the manager type.
 * It also covers the birthday greeting and its once-only flag, and the full login flow from the
 * login hint through the login screen to a filled driver workbench. Each test clears the ticket
 * first, builds the screen with the inherited start, and reads tabs straight from the ViewPager's
 * FragmentPagerAdapter.
 */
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
import com.didichuxing.drivercommunity.login.LoginManager;
import com.didichuxing.drivercommunity.net.TestBackend;
import com.didichuxing.drivercommunity.prefs.DriverCommunityPrefs;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen in the app's own WaveApplication, against the backend replacement, logged out. */
public class MainActivityTest extends TestBackend {

    /**
     * Used to read intents started outside an activity from the application shadow, and to resolve
     * string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logOut() {
        // A null ticket is what makes the session logged out here; the other prefs are not
        // cleared.
        GlobalInfoPrefs.getInstance().setTicket(null);
    }

    private MainActivity main() {
        return start(MainActivity.class, new Intent());
    }

    /**
     * Reads the fragment for a position straight from the pager's adapter; assertTabs then expects
     * that instance to be the one already added.
     */
    private static Fragment tab(MainActivity main, int position) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.contentLayout);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /**
     * The tab count must equal the number of classes given, and each position must hold a fragment
     * of that class that is attached.
     */
    private static void assertTabs(MainActivity main, Class<?>... fragments) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.layout_tab);
        assertEquals(fragments.length, tabs.getTabCount());
        for (int i = 0; i < fragments.length; i++) {
            assertEquals(fragments[i], tab(main, i).getClass());
            assertTrue(tab(main, i).isAdded());
        }
    }

    /**
     * Tab titles are read from each tab's custom view under tab_title, not from the tab's own
     * text.
     */
    private static String title(MainActivity main, int position) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.layout_tab);
        return ((TextView) tabs.getTabAt(position).getCustomView().findViewById(R.id.tab_title)).getText().toString();
    }

    @Test
    public void driverAndManagerGetTheirTabsAndTitleBars() {
        MainActivity main = main();
        assertTabs(main, WorkbenchFragment.class, HomeFragment.class, MeFragment.class);
        assertEquals("开放市场", title(main, 1));

        // Setting user type 1 and calling refreshTabs must rebuild the same screen with four
        // manager tabs, without starting a new activity.
        UserTypeManager.setUserType(1);
        main.refreshTabs();
        assertTabs(main, ManagerWorkbenchFragment.class, BulletinManageFragment.class, AppFragment.class, MeFragment.class);
        assertEquals("应用", title(main, 2));

        // The left title button must open WaveBrowserActivity on a bundled client.html asset; the
        // URL itself is also the assertion message.
        main.findViewById(R.id.left_button).performClick();
        Intent organisation = shadowOf(app).getNextStartedActivity();
        assertEquals(WaveBrowserActivity.class.getName(), organisation.getComponent().getClassName());
        assertTrue(organisation.getStringExtra("PARAM_URL"), organisation.getStringExtra("PARAM_URL")
                .startsWith("file:///android_asset/static_page/client.html"));
    }

    @Test
    public void birthdayShowsTheGreetingOnce() {
        // The flag is reset so the greeting is due, and the event is posted only after main() has
        // built the screen.
        DriverCommunityPrefs.getInstance().setBirthdayClicked(false);
        main();
        EventBus.getDefault().post(new MessageEvent(MessageEvent.MessageType.BIRTHDAY));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog greeting = null;
        // Keeps the last shown dialog that contains txt_ad_splash, because other dialogs may be on
        // screen as well.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            greeting = shown.findViewById(R.id.txt_ad_splash) != null ? shown : greeting;
        }
        assertEquals(app.getString(R.string.happy_birthday),
                ((TextView) greeting.findViewById(R.id.txt_ad_splash)).getText().toString());
        // Closing the greeting and idling is what must store the clicked flag.
        greeting.findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DriverCommunityPrefs.getInstance().isBirthdayClicked());
    }

    @Test
    public void loginHintLogsInAndTheDriverWorkbenchFills() throws Exception {
        // Renews the login library's test store before the login screen opens.
        DriverLoginTest.renewLoginStore();
        MainActivity main = main();
        main.findViewById(R.id.btn_login).performClick();
        // The login hint's start is recorded on the application shadow, and the login screen is
        // then started by hand from that intent.
        FullPage4DriverLoginActivity login = start(FullPage4DriverLoginActivity.class, shadowOf(app).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.actv_phone_number)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_phone_password)).setText("123456");
        ((CheckBox) login.findViewById(R.id.cb_law)).setChecked(true);
        // Phone, password and the terms checkbox are all set before the tap; the login screen
        // finishing marks the end of the login.
        login.findViewById(R.id.tv_login).performClick();
        TestBackend.await(login::isFinishing);
        assertTrue(LoginManager.isLoggedIn());
        // The ticket saved in prefs must map back, in the backend store, to the same phone, and
        // that phone must also be stored locally.
        assertEquals("13800000001", server.store.byTicket(GlobalInfoPrefs.getInstance().getTicket()).phone);
        assertEquals("13800000001", GlobalInfoPrefs.getInstance().getUserPhone());

        // After login, the first tab hosts the driver workbench as a child fragment in container,
        // and its grid must fill from the backend.
        Fragment workbench = tab(main, 0).getChildFragmentManager().findFragmentById(R.id.container);
        assertEquals(DriverWorkbenchFragment.class, workbench.getClass());
        GridView metrics = (GridView) workbench.getView().findViewById(R.id.grid_driver_workbench);
        TestBackend.await(() -> metrics.getAdapter().getCount() > 0);
    }
}
