/*
 * Drives the in-app browser screen under Robolectric against the test backend. Each bridge action
 * is sent the way page script would send it, and the test reads back what native code evaluates
 * into the web view. The open helper starts a browser activity with a fixed page URL and stores
 * its web view in a field, so post and answer act on the screen opened last unless a test
 * reassigns it. post calls the JsBridge interface with a JSON message naming the onNative
 * callback. answer extracts that callback's last argument from the last evaluated script. Several
 * tests follow the result into other screens, preferences or the server's store.
 */
package com.didichuxing.drivercommunity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.WaveApplication;
import com.didichuxing.drivercommunity.hybrid.handler.RequestHandler;
import com.didichuxing.drivercommunity.hybrid.jsbridge.JsBridge;
import com.didichuxing.drivercommunity.model.MonitorDriver;
import com.didichuxing.drivercommunity.net.ApiUrls;
import com.didichuxing.drivercommunity.net.TestBackend;
import com.didichuxing.drivercommunity.prefs.DriverCommunityPrefs;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.utils.AppUpdateManagerTest;
import com.didichuxing.drivercommunity.view.SharePopupWindow;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@Config(application = WaveApplication.class)
public class WaveBrowserActivityTest extends TestBackend {

    private WaveBrowserActivity page;
    private WebView webView;

    @Before
    public void openPage() {
        page = open(WaveBrowserActivity.class, new Intent());
    }

    /**
     * Every screen opened here loads the same local page through the PARAM_URL extra, next to any
     * extras the caller put in the intent. As a side effect the webView field switches to the new
     * screen, which is why the register test can ignore the returned activity.
     */
    private <T extends WaveBrowserActivity> T open(Class<T> type, Intent intent) {
        intent.putExtra("PARAM_URL", "http://127.0.0.1/page.html");
        T activity = start(type, intent);
        webView = (WebView) activity.findViewById(R.id.webview);
        return activity;
    }

    /** Sends a message as the page's script does, and waits for the script's callback when asked. */
    public static void post(WebView webView, String action, String params, boolean awaitAnswer) throws InterruptedException {
        // The bridge object is fetched by the name the activity registered it under, so the
        // message enters through the same entry point page script uses.
        JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("xiaoJuGuYu");
        // Captured before posting so the wait below can tell when native code has evaluated a new
        // script, which marks an asynchronous answer.
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        // params is spliced in unquoted, so callers must pass a JSON object literal; the callback
        // name is fixed to onNative, which answer relies on.
        bridge.postMessage("{\"action\":\"" + action + "\",\"params\":" + params + ",\"callback\":\"onNative\"}");
        if (awaitAnswer) {
            TestBackend.await(() -> shadowOf(webView).getLastEvaluatedJavascript() != before);
        }
        // Runs tasks queued on the main looper, such as toasts, activity starts or finishing, so
        // callers can assert as soon as post returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The result the page's callback gets, its third argument. */
    public static String answer(WebView webView) {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // Fails with the script as the message if the last evaluation was not an onNative call,
        // for example when an action produced no answer.
        assertTrue(js, js.startsWith("javascript:onNative('"));
        // Cuts from just after the last ", '" to three characters before the end, then drops each
        // backslash that escapes a character. Traced for a script such as javascript:onNative('a',
        // 'b', '{\"k\":1}'); the cut yields {\"k\":1} and unescaping gives {"k":1}.
        return js.substring(js.lastIndexOf(", '") + 3, js.length() - 3).replaceAll("\\\\(.)", "$1");
    }

    @Test
    public void loadsTheUrlWithTheExtrasEncodedOnceAndDialsTelLinks() {
        // Replaces the @Before screen with one that has a title and a city extra containing a
        // space, so the encoding can be checked.
        page = open(WaveBrowserActivity.class, new Intent().putExtra("PARAM_TITLE", "活动").putExtra("city", "北京 朝阳"));

        assertEquals("活动", page.mTitleTextView.getText().toString());
        // Only the non-PARAM extra ends up in the query, percent-encoded once with the space as
        // %20, not + and not %2520, followed by from=native.
        assertEquals("http://127.0.0.1/page.html?city=%E5%8C%97%E4%BA%AC%20%E6%9C%9D%E9%98%B3&from=native",
                shadowOf(webView).getLastLoadedUrl());
        // True means the web view does not load the tel: link itself; the screen instead starts a
        // dial intent carrying the same URI.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void connectionAnswersWithTheServerReplyOrTheError() throws Exception {
        // A known path returns the server body as is, with errno 0 and a non-empty data list.
        post(webView, "connection", "{\"path\":\"invite/driver/processguide\",\"param\":{\"showLoading\":\"0\"}}", true);
        JSONObject reply = new JSONObject(answer(webView));
        assertEquals("0", reply.getString("errno"));
        assertTrue(reply.getJSONObject("data").getJSONArray("list").length() > 0);

        // An unknown path is answered with an error object whose code field holds the HTTP status,
        // not with a server body.
        post(webView, "connection", "{\"path\":\"no/such/api\",\"param\":{\"showLoading\":\"0\"}}", true);
        assertEquals("404", new JSONObject(answer(webView)).getString("code"));
    }

    @Test
    public void twoConnectionsInFlightEachAnswerTheirOwnCallback() throws Exception {
        // Calls the handler directly instead of going through the page, so both requests are in
        // flight before either answer arrives.
        RequestHandler handler = new RequestHandler(page);
        String first = "{\"path\":\"invite/driver/processguide\",\"param\":{\"showLoading\":\"0\",\"n\":\"1\"}}";
        // Differs from first only in n, so a callback that received the other request's params
        // would fail the equality checks.
        String second = first.replace("\"1\"", "\"2\"");
        final String[] asked = new String[2];
        // Each callback stores its action and params joined together, for comparison with what was
        // sent.
        handler.handle("CONNECTION", first, (action, params, reply) -> asked[0] = action + params);
        handler.handle("CONNECTION", second, (action, params, reply) -> asked[1] = action + params);
        TestBackend.await(() -> asked[0] != null && asked[1] != null);
        assertEquals("CONNECTION" + first, asked[0]);
        assertEquals("CONNECTION" + second, asked[1]);
    }

    @Test
    public void toastMessageShowsTheMessage() throws Exception {
        post(webView, "toastMessage", "{\"msg\":\"保存成功\"}", false);
        assertTrue(ShadowToast.showedCustomToast("保存成功", R.id.text_toast));
    }

    @Test
    public void waveLogTracksTheEvent() throws Exception {
        post(webView, "waveLog", "{\"event\":\"h5_banner_clk\",\"label\":\"spring\"}", false);
        // The event name and its label must both appear in one log line under the analytics tag
        // checked here.
        boolean tracked = ShadowLog.getLogsForTag("TalkingData").stream()
                .anyMatch(log -> log.msg.contains("h5_banner_clk") && log.msg.contains("spring"));
        assertTrue(tracked);
    }

    @Test
    public void navigationGoesBackOrOpensTheDriverMapOrTheLogin() throws Exception {
        // A push to driverMap opens the monitor map with a driver built from the params; only
        // driver_id is checked.
        post(webView, "navigation", "{\"key\":\"push\",\"param\":{\"location\":\"driverMap\",\"driver_id\":\"7\",\"driver_name\":\"王师傅\"}}", false);
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(MonitorMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("7", ((MonitorDriver) map.getSerializableExtra("EXTRA_MONITOR_DRIVER")).driver_id);

        post(webView, "navigation", "{\"key\":\"push\",\"param\":{\"location\":\"login\",\"caller\":\"h5\"}}", false);
        // The login screen is started through the application context, so its intent shows up on
        // the application shadow and not on the activity's.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        post(webView, "navigation", "{\"key\":\"back\"}", false);
        assertTrue(page.isFinishing());
    }

    @Test
    public void newShareShowsTheShareButtonThatOpensTheSharePopup() throws Exception {
        // show true makes the title bar's right view visible. Clicking that view adds the share
        // popup under the tag dialog once the looper idles.
        post(webView, "newShare", "{\"show\":true,\"url\":\"http://127.0.0.1/s.html\",\"title\":\"司机之家\",\"content\":\"一起来\",\"icon\":\"\"}", false);
        assertEquals(View.VISIBLE, page.mTitleRightView.getVisibility());
        page.mTitleRightView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getFragmentManager().findFragmentByTag("dialog") instanceof SharePopupWindow);

        // show false hides the view as GONE, not INVISIBLE.
        post(webView, "newShare", "{\"show\":false}", false);
        assertEquals(View.GONE, page.mTitleRightView.getVisibility());
    }

    @Test
    public void logoutDropsTheTicketAndLeaves() throws Exception {
        GlobalInfoPrefs.getInstance().setTicket(server.issueTicket("13800000001"));
        post(webView, "logout", "{}", false);
        // A ticket cleared to null or to an empty string both count as logged out.
        assertTrue(GlobalInfoPrefs.getInstance().getTicket() == null || GlobalInfoPrefs.getInstance().getTicket().isEmpty());
        assertTrue(page.isFinishing());
    }

    @Test
    public void setUserInfoLogsInWithTheTicketAndGetUserInfoAnswersIt() throws Exception {
        final Intent[] loggedIn = new Intent[1];
        // Registered before setUserInfo is posted so the login_success broadcast cannot be missed;
        // the test waits for it before reading preferences.
        LocalBroadcastManager.getInstance(page).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loggedIn[0] = intent;
            }
        }, new IntentFilter("wave.intent.action.login_success"));
        String ticket = server.issueTicket("13800000001");

        post(webView, "setUserInfo", "{\"userInfo\":{\"ticket\":\"" + ticket + "\"}}", false);
        TestBackend.await(() -> loggedIn[0] != null);
        assertEquals(ticket, GlobalInfoPrefs.getInstance().getTicket());
        // The message carries only the ticket, yet the phone the server issued it for is expected
        // in preferences too.
        assertEquals("13800000001", GlobalInfoPrefs.getInstance().getUserPhone());

        // getUserInfo is posted without waiting, so its answer must be evaluated by the time post
        // has idled the looper.
        post(webView, "getUserInfo", "{}", false);
        assertEquals(ticket, new JSONObject(answer(webView)).getString("ticket"));
    }

    @Test
    public void cityPageSwitchesTheMarketToTheChosenCity() throws Exception {
        // Reaches the city page the way a user does: the main screen's second tab, then its locate
        // view. The intent that view starts is replayed into a new browser screen.
        MainActivity main = start(MainActivity.class, new Intent());
        ((TabLayout) main.findViewById(R.id.layout_tab)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.home_locate).performClick();
        page = start(WaveBrowserActivity.class, shadowOf(main).getNextStartedActivity());
        // Set by hand because start was used instead of open; this also keeps the URL the main
        // screen chose instead of the fixed page.
        webView = (WebView) page.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(ApiUrls.getStaticUrl("bamboo_spring/driver_employ.html#/expectCity/")));

        // Choosing city id 2 must close the page, update the locate label on the main screen and
        // persist the id.
        post(webView, "citySelected", "{\"city\":{\"id\":2,\"name\":\"上海\"}}", false);
        assertTrue(page.isFinishing());
        TestBackend.await(() -> "上海".contentEquals(((TextView) main.findViewById(R.id.home_locate)).getText()));
        assertEquals(2, DriverCommunityPrefs.getInstance().getCityId());
    }

    @Test
    public void getGeoInfoAnswersTheCityOfTheLocation() throws Exception {
        // Grants fine location and feeds one GPS fix so getGeoInfo has a location to answer with.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.92);
        fix.setLongitude(116.46);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) page.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix);

        post(webView, "getGeoInfo", "{}", true);
        // The city field is itself a JSON string, so it is parsed a second time.
        JSONObject city = new JSONObject(new JSONObject(answer(webView)).getString("city"));
        assertEquals("北京", city.getString("city_name"));
    }

    @Test
    public void registerPageRegistersTheDriverWhoIsThenLoggedIn() throws Exception {
        // The returned screen is not kept: open has already switched webView to the register page,
        // where the following posts go.
        open(RegisterActivity.class, new Intent());
        post(webView, "getInitConfig", "{}", false);
        JSONObject config = new JSONObject(answer(webView));
        assertFalse(config.getBoolean("open_weixin"));

        // An already registered phone yields the server's error message, while a new phone yields
        // data carrying a ticket.
        assertEquals("该手机号已注册", register(config.getString("baseUrl"), "13800000001").getString("errmsg"));
        JSONObject registered = register(config.getString("baseUrl"), "13800000009");
        // Feeding that ticket to setUserInfo logs the new driver in, which the test checks by
        // waiting for the stored phone.
        post(webView, "setUserInfo", "{\"userInfo\":{\"ticket\":\"" + registered.getJSONObject("data").getString("ticket") + "\"}}", false);
        TestBackend.await(() -> "13800000009".equals(GlobalInfoPrefs.getInstance().getUserPhone()));
    }

    /** Sends the register page's form where its config points, as the page's script does. */
    private static JSONObject register(String baseUrl, String phone) throws Exception {
        // baseUrl comes from the page config and must end in a slash for the path to join. Writing
        // to the output stream turns the request into a POST.
        HttpURLConnection http = (HttpURLConnection) new URL(baseUrl + "sjb/app/user/register").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write(("phone=" + phone + "&password=123456").getBytes(StandardCharsets.UTF_8));
        // getInputStream throws on HTTP error statuses, so the error-message case above must
        // arrive with a success status for this parse to see it.
        return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void fileChooserHandsTheCameraPhotoToThePage() throws Exception {
        AppUpdateManagerTest.forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The array cell lets the anonymous callback store what the chooser delivers.
        final Uri[][] chosen = new Uri[1][];
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);
        // The first dialog item is expected to start a camera capture intent carrying
        // EXTRA_OUTPUT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        File photo = new File(chooser.getStringExtra(MediaStore.EXTRA_OUTPUT));
        // Writes a few bytes where the camera would save, so the photo file exists when the result
        // comes back.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // The result has no data intent, so the screen must hand over the file it named in
        // EXTRA_OUTPUT, expected back as a file Uri.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(photo), chosen[0][0]);
    }
}
