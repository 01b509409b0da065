/*
 * Tests the manager-role tabs of the main screen against the test server. openTab starts the
 * activity, selects a tab, and returns the view of the fragment whose class TabRegistry lists for
 * that index. It also keeps the activity in a field that the tests use to read started intents and
 * follow pages. The workbench tests continue into the started web page, posting bridge calls and
 * parsing the JSON answers with helpers from WaveBrowserActivityTest. Other tests check the
 * bulletin pager, the app list, and the fall-back to the driver tabs when the ticket is expired.
 */
package com.didichuxing.drivercommunity.app.tab;

import static com.didichuxing.drivercommunity.app.WaveBrowserActivityTest.answer;
import static com.didichuxing.drivercommunity.app.WaveBrowserActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.app.FilterActivity;
import com.didichuxing.drivercommunity.app.MainActivity;
import com.didichuxing.drivercommunity.app.ManagerScreenTest;
import com.didichuxing.drivercommunity.app.MetricListActivity;
import com.didichuxing.drivercommunity.app.WaveBrowserActivity;
import com.didichuxing.drivercommunity.app.bulletin.GuYuBulletinDetailActivity;
import com.didichuxing.drivercommunity.app.bulletin.NewBulletinActivity;
import com.didichuxing.drivercommunity.model.MessageItem;
import com.didichuxing.drivercommunity.model.Workbench;
import com.didichuxing.drivercommunity.net.TestBackend;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.prefs.GuyuInfoPrefs;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ManagerTabsTest extends ManagerScreenTest {

    /**
     * Set by each openTab call and read afterwards through shadowOf, follow and returnTo; it is
     * null until openTab has run.
     */
    private MainActivity activity;

    private View openTab(int index) {
        activity = start(MainActivity.class, new Intent());
        ((TabLayout) activity.findViewById(R.id.layout_tab)).getTabAt(index).select();
        // Null entries in the fragment list are skipped, and only an exact class match counts. If
        // no fragment matches, the test fails with an AssertionError naming the index.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getClass() == TabRegistry.getTab(index).fragmentClass) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + index);
    }

    @Test
    public void workbenchItemsOpenTheirPagesAndTheLastCellTheMetricSettings() throws Exception {
        GridView grid = (GridView) openTab(0).findViewById(R.id.grid_manager_workbench);
        TestBackend.await(() -> grid.getCount() > 1);

        // The grid holds three metric cells plus a last cell, which opens the metric list screen.
        assertEquals(3 + 1, grid.getCount());
        assertEquals("980", ((Workbench.MetricData) grid.getItemAtPosition(2)).metricData);
        shadowOf(grid).performItemClick(2);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WaveBrowserActivity.class.getName(), page.getComponent().getClassName());
        // The page URL carries the current home org id, 1 here, as a query parameter.
        assertEquals("file:///android_asset/static_page/monitor.html?home_org_id=1", page.getStringExtra("PARAM_URL"));
        shadowOf(grid).performItemClick(3);
        assertEquals(MetricListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOrgPagePicksAnOrgWhoseFiguresTheWorkbenchThenShows() throws Exception {
        GridView grid = (GridView) openTab(0).findViewById(R.id.grid_manager_workbench);
        TestBackend.await(() -> grid.getCount() > 1);
        // The left button opens the organization page, which follow hands back as a
        // WaveBrowserActivity.
        activity.findViewById(R.id.left_button).performClick();
        WaveBrowserActivity page = follow(activity, WaveBrowserActivity.class);
        assertEquals("file:///android_asset/static_page/client.html#/organization?home_org_id=1",
                page.getIntent().getStringExtra("PARAM_URL"));
        WebView webView = (WebView) page.findViewById(R.id.webview);

        // A connection call passes an API path and its parameters through the page's bridge. The
        // reply is read back with answer and parsed as JSON.
        post(webView, "connection", "{\"path\":\"api/roles\",\"param\":{}}", true);
        JSONArray orgs = new JSONObject(answer(webView)).getJSONObject("data").getJSONArray("list");
        assertEquals("朝阳车队", orgs.getJSONObject(1).getString("org_name"));
        // Setting home org 11 and navigating back finishes the page. After returnTo, the workbench
        // reloads the figures of org 11, whose first metric is 2.
        post(webView, "setHomeOrgId", "{\"homeOrgId\":11}", false);
        post(webView, "navigation", "{\"key\":\"back\"}", false);
        assertTrue(page.isFinishing());
        returnTo(activity);
        TestBackend.await(() -> "2".equals(((Workbench.MetricData) grid.getItemAtPosition(0)).metricData));
    }

    @Test
    public void metricPagesShowTheDriversOfTheirOrgByStateAndBySignIn() throws Exception {
        // Storing org 11 as home before opening is what makes the monitor URL, and the list calls
        // below, use org 11.
        GuyuInfoPrefs.getInstance().setHomeOrgId("11");
        GridView grid = (GridView) openTab(0).findViewById(R.id.grid_manager_workbench);
        TestBackend.await(() -> grid.getCount() > 1);
        shadowOf(grid).performItemClick(0);
        WaveBrowserActivity monitor = follow(activity, WaveBrowserActivity.class);
        assertEquals("file:///android_asset/static_page/monitor.html?home_org_id=11",
                monitor.getIntent().getStringExtra("PARAM_URL"));
        WebView webView = (WebView) monitor.findViewById(R.id.webview);
        post(webView, "connection", "{\"path\":\"api/monitor/summary\",\"param\":{\"current_org_id\":\"11\"}}", true);
        assertEquals("共2名司机", new JSONObject(answer(webView)).getJSONObject("data").getString("desc"));
        // drivers joins the names into a bracketed string, so a list with one driver compares
        // equal to a one-element form.
        assertEquals("[张师傅]", drivers(webView, "api/monitor/driverlist", "\"type\":\"1\",\"order_type\":2"));

        // The second cell opens the sign-in page. Type 1 and type 0 return different drivers here.
        shadowOf(grid).performItemClick(1);
        webView = (WebView) follow(activity, WaveBrowserActivity.class).findViewById(R.id.webview);
        assertEquals("[张师傅]", drivers(webView, "api/driversign/list", "\"type\":1"));
        assertEquals("[李师傅]", drivers(webView, "api/driversign/list", "\"type\":0"));
    }

    /** The drivers' names of a list page of org 11, asked for through the page's bridge as the page asks. */
    private static String drivers(WebView webView, String path, String params) throws Exception {
        // params is inserted as raw JSON members ahead of the fixed paging and org fields, so it
        // must not carry braces or a trailing comma. Only page 1, of up to 20 rows, is read.
        post(webView, "connection", "{\"path\":\"" + path + "\",\"param\":{" + params
                + ",\"page\":1,\"size\":20,\"current_org_id\":\"11\"}}", true);
        JSONArray list = new JSONObject(answer(webView)).getJSONObject("data").getJSONArray("list");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            names.add(list.getJSONObject(i).getString("driver_name"));
        }
        // List.toString gives the bracketed, comma-separated form; for example, one name yields
        // "[name]".
        return names.toString();
    }

    @Test
    public void bulletinTabsListReceivedAndSentAndOpenTheWriter() throws Exception {
        View page = openTab(1);
        // Received bulletins are on pager page 0 and sent bulletins on page 1; see bulletinList.
        TestBackend.await(() -> bulletinList(page, 0).getCount() > 0);
        assertEquals("二季度服务质量通报", ((MessageItem) bulletinList(page, 0).getItemAtPosition(0)).title);
        shadowOf(bulletinList(page, 0)).performItemClick(0);
        follow(activity, GuYuBulletinDetailActivity.class);
        // Opening the detail makes the server record user 6 as a reader of bulletin 4; the wait
        // lasts until that is stored.
        TestBackend.await(() -> server.store.bulletin("4").read_by.contains("6"));

        ((TabLayout) page.findViewById(R.id.layout_tab)).getTabAt(1).select();
        // The sent list is filled only after its tab is selected, so its rows are awaited before
        // being read.
        TestBackend.await(() -> bulletinList(page, 1).getCount() > 0);
        assertEquals("朝阳车队安全会议", ((MessageItem) bulletinList(page, 1).getItemAtPosition(0)).title);
        assertEquals("2人未读", ((MessageItem) bulletinList(page, 1).getItemAtPosition(0)).unread);

        // The send button starts the bulletin writer rather than posting anything from this tab.
        page.findViewById(R.id.send).performClick();
        assertEquals(NewBulletinActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appListItemsOpenTheirRoutes() throws Exception {
        GridView grid = (GridView) openTab(2).findViewById(R.id.app_gridview);
        TestBackend.await(() -> grid.getCount() > 0);

        // Item 1 of the app list opens the filter screen, passing its title as an extra.
        shadowOf(grid).performItemClick(1);
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("司机筛选", route.getStringExtra("PARAM_TITLE"));
    }

    @Test
    public void anExpiredSessionFallsBackToTheDriverTabs() throws Exception {
        // With a ticket the server does not accept, opening the tab ends with the user type set to
        // normal and the tab bar back to three tabs.
        GlobalInfoPrefs.getInstance().setTicket("expired");
        openTab(0);
        TestBackend.await(() -> UserTypeManager.getUserType() == UserTypeManager.USER_TYPE_NORMAL);

        assertEquals(3, ((TabLayout) activity.findViewById(R.id.layout_tab)).getTabCount());
    }

    /** One of the two bulletin lists of the management tab. */
    private static ListView bulletinList(View page, int index) {
        // Both pages must already be pager children in this order; getChildAt returns null for a
        // page that has not been created yet.
        ViewPager pager = (ViewPager) page.findViewById(R.id.tab_content);
        return (ListView) pager.getChildAt(index).findViewById(R.id.list_message);
    }
}
