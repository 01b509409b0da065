/*
 * Tests the driver-side tabs of the main screen against the test server: home at tab 1, me at tab
 * 2, and the workbench shown at start. openHome fakes a GPS fix before starting the activity so
 * the home tab can resolve a city. openMe logs a phone in and waits for the profile name. Each
 * test waits with TestBackend.await for text the server supplies, then checks views, preferences
 * or the server's store. Several tests change that store or a route first, to see a refresh, an
 * error or a city switch.
 */
package com.didichuxing.drivercommunity.app.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.DriverScreenTest;
import com.didichuxing.drivercommunity.app.MainActivity;
import com.didichuxing.drivercommunity.net.TestBackend;
import com.didichuxing.drivercommunity.prefs.DriverCommunityPrefs;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import in.srain.cube.views.ptr.PtrFrameLayout;
import server.BackendServer;

public class DriverTabsTest extends DriverScreenTest {

    /**
     * The fix is simulated before the activity starts, so it is already there when the home tab
     * looks up its location. The tests expect these coordinates to resolve to city id 1 and its
     * name.
     */
    private MainActivity openHome() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.92);
        fix.setLongitude(116.46);
        // Without setTime the fix would carry time 0; stamping it now makes it a current fix.
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
        // Tab index 1 is selected after start; it is the home tab these tests read.
        MainActivity main = start(MainActivity.class, new Intent());
        ((TabLayout) main.findViewById(R.id.layout_tab)).getTabAt(1).select();
        return main;
    }

    @Test
    public void homeLoadsTheLocatedCityAndRefreshes() throws Exception {
        MainActivity main = openHome();
        final TextView hotCars = (TextView) main.findViewById(R.id.top_car_notice);
        // contentEquals compares the String with the CharSequence from getText, which may be
        // styled text, without converting it first.
        TestBackend.await(() -> "热卖车型".contentEquals(hotCars.getText()));

        assertEquals("北京", ((TextView) main.findViewById(R.id.home_locate)).getText().toString());
        assertEquals(1, DriverCommunityPrefs.getInstance().getCityId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_banner_view).getVisibility());
        assertEquals(2, ((GridView) main.findViewById(R.id.home_service_view)).getAdapter().getCount());
        assertEquals("推荐车型", ((TextView) main.findViewById(R.id.recommend_notice)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_banner_layout).getVisibility());

        // The hot-sales title is changed in the server's store after the first load. The new text
        // can then only appear if the refresh fetches the home data again.
        server.store.city("1").home.hotSales.title = "新车上市";
        PtrFrameLayout ptr = (PtrFrameLayout) main.findViewById(R.id.ptr_layout);
        // A zero close duration and a zero autoRefresh delay keep the pull-to-refresh from waiting
        // on its header animation before it reloads.
        ptr.setDurationToCloseHeader(0);
        ptr.autoRefresh(true, 0);
        TestBackend.await(() -> "新车上市".contentEquals(hotCars.getText()));
    }

    @Test
    public void homeShowsTheErrorViewWhenItsRequestFails() throws Exception {
        // Every request to the home path now throws an ApiError. The screen is expected to show
        // its own fixed error text, not the server's message.
        server.route("sjb/app/home", false, c -> {
            throw new BackendServer.ApiError(BackendServer.STATE, "服务暂不可用");
        });
        MainActivity main = openHome();
        final TextView error = (TextView) main.findViewById(R.id.home_empty_view).findViewById(R.id.empty_view_text);
        TestBackend.await(error::isShown);
        assertEquals("加载失败，请检查网络", error.getText().toString());
    }

    @Test
    public void homeOffersToSwitchToTheLocatedCity() throws Exception {
        // A stored city (id 2) that differs from the located one is what makes the screen offer to
        // switch.
        DriverCommunityPrefs.getInstance().setCityId(2);
        DriverCommunityPrefs.getInstance().setCityName("上海");
        MainActivity main = openHome();
        final TextView hotCars = (TextView) main.findViewById(R.id.top_car_notice);
        // Both are awaited together: the stored city's content loads first, and the switch dialog
        // appears as well.
        TestBackend.await(() -> "新能源专区".contentEquals(hotCars.getText()) && dialogWithButton("确定") != null);

        // dialogWithButton is used here to read the message of the dialog that has the given
        // button, and it gives null while no such dialog exists.
        assertEquals("定位到您在北京，是否切换到北京？", dialogWithButton("确定"));
        tapDialogButton("确定");
        // Confirming rewrites the stored city id to 1, after which the label and the content
        // follow the located city.
        TestBackend.await(() -> DriverCommunityPrefs.getInstance().getCityId() == 1);
        assertEquals("北京", ((TextView) main.findViewById(R.id.home_locate)).getText().toString());
        TestBackend.await(() -> "热卖车型".contentEquals(hotCars.getText()));
    }

    /**
     * Logs the given phone in, selects tab 2, and waits for the profile name, so callers start
     * with a loaded page.
     */
    private MainActivity openMe() throws Exception {
        login("13900000001");
        MainActivity main = start(MainActivity.class, new Intent());
        ((TabLayout) main.findViewById(R.id.layout_tab)).getTabAt(2).select();
        final TextView name = (TextView) main.findViewById(R.id.me_first_desc);
        TestBackend.await(() -> "陈经理".contentEquals(name.getText()));
        return main;
    }

    @Test
    public void meShowsTheProfileAndChangesThePhone() throws Exception {
        MainActivity main = openMe();
        assertEquals("北京安达出行", ((TextView) main.findViewById(R.id.me_second_desc)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_switch_role).getVisibility());

        // The vip item opens a dialog whose text field has no id here, so the field is found by
        // walking the dialog's decor view.
        main.findViewById(R.id.layout_vip).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText((ViewGroup) dialog.getWindow().getDecorView()).setText("13800000002");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> dialogWithButton("确定") != null);

        assertEquals("Bigbang成功, 请重新启动App", dialogWithButton("确定"));
        // The server's user for the current ticket must now hold the new phone, which shows the
        // change reached the backend and not only the screen.
        assertEquals("13800000002", server.store.byTicket(GlobalInfoPrefs.getInstance().getTicket()).phone);
    }

    /**
     * Depth-first search of the view tree. It returns the first EditText in child order, or null
     * when the group and its descendants hold none.
     */
    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            EditText found = child instanceof EditText ? (EditText) child
                    : child instanceof ViewGroup ? findEditText((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void meSwitchesToTheManagerRole() throws Exception {
        final MainActivity main = openMe();
        main.findViewById(R.id.layout_switch_role).performClick();
        // The role switch completes asynchronously. The user type becomes the general type, and
        // the tab bar then holds four tabs instead of three.
        TestBackend.await(() -> UserTypeManager.getUserType() == UserTypeManager.USER_TYPE_GENERAL);

        assertEquals(4, ((TabLayout) main.findViewById(R.id.layout_tab)).getTabCount());
        assertEquals("100", GlobalInfoPrefs.getInstance().getRoleId());
    }

    @Test
    public void meSharesTheAppAndChecksForUpdates() throws Exception {
        MainActivity main = openMe();
        main.findViewById(R.id.layout_me_share).performClick();
        // executePendingTransactions adds the share dialog fragment now, so isAdded can be checked
        // without idling.
        main.getFragmentManager().executePendingTransactions();
        assertTrue(main.getFragmentManager().findFragmentByTag("dialog").isAdded());

        // A dialog with the later button is awaited and dismissed, and the main looper is idled so
        // the dismissal completes. Only then is the update item tapped, so the dialog found next
        // is the update one.
        TestBackend.await(() -> dialogWithButton("以后再说") != null);
        tapDialogButton("以后再说");
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_me_update).performClick();
        TestBackend.await(() -> dialogWithButton("立即更新") != null);
        assertEquals("发现新版本", dialogWithButton("立即更新"));
    }

    @Test
    public void workbenchShowsMetricsAppsAndNotice() throws Exception {
        // No tab is selected, so the workbench is read from the tab the activity shows at start.
        MainActivity main = start(MainActivity.class, new Intent());
        final GridView metrics = (GridView) main.findViewById(R.id.grid_driver_workbench);
        // The wait only needs some metrics to arrive; the exact count of four is checked
        // afterwards.
        TestBackend.await(() -> metrics.getAdapter().getCount() > 0);

        assertEquals(4, metrics.getAdapter().getCount());
        assertEquals(5, ((GridView) main.findViewById(R.id.app_grid_view)).getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.driver_workbench_notice_layout).getVisibility());
        assertEquals("本月服务分达到4.8的司机可参加评优",
                ((TextView) main.findViewById(R.id.driver_workbench_notice_text)).getText().toString());
    }
}
