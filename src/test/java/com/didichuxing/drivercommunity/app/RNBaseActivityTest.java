/*
 * Drives the React Native base activity and the two native modules its JS bundle calls, against
 * the test backend. Before each test an income page is started and the modules are built from the
 * app's own package with the live React context. The tests then call the modules as the bundle
 * would, and check started activities, dialogs, toasts, log lines and stored prefs. Replies from
 * the HTTP module arrive later through callbacks, so those tests park them in a one-slot holder
 * and poll until it fills.
 */
package com.didichuxing.drivercommunity.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.WaveApplication;
import com.didichuxing.drivercommunity.net.TestBackend;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.reactnative.AppReactPackage;
import com.didichuxing.drivercommunity.reactnative.module.NativeBridgeHandler;
import com.didichuxing.drivercommunity.reactnative.module.NativeHttpRequest;
import com.didichuxing.drivercommunity.view.SharePopupWindow;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs inside the real WaveApplication, whose React Native host supplies the context the modules
 * are built with.
 */
@Config(application = WaveApplication.class)
public class RNBaseActivityTest extends TestBackend {

    /**
     * All three are set anew by openPage before each test.
     */
    private RNBaseActivity page;
    private NativeBridgeHandler bridge;
    private NativeHttpRequest http;

    /** A JS object as the bundle hands it over. */
    private static class JsMap implements ReadableMap {
        /**
         * Backs the map; a key stored with a null value still counts for hasKey.
         */
        final Map<String, Object> values = new HashMap<>();

        /**
         * Returns this so nested maps can be built in one expression, as the push test does.
         */
        JsMap put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        @Override
        public boolean hasKey(String name) {
            return values.containsKey(name);
        }

        @Override
        public String getString(String name) {
            // Casts the stored value, so a non-String under the key throws ClassCastException; a
            // missing key gives null.
            return (String) values.get(name);
        }

        @Override
        public ReadableMap getMap(String name) {
            // Lets one JsMap be nested in another; the same cast rule as getString applies.
            return (ReadableMap) values.get(name);
        }
    }

    @Before
    public void openPage() {
        // The income page is the host on which the bridge's navigation, HUD and share calls are
        // checked.
        page = start(RNIncomeActivity.class, new Intent());
        ReactApplicationContext context = ((WaveApplication) page.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        // The modules are taken by position, so the package must list the bridge first and the
        // HTTP module second; any other order fails these casts with ClassCastException.
        List<NativeModule> modules = new AppReactPackage().createNativeModules(context);
        bridge = (NativeBridgeHandler) modules.get(0);
        http = (NativeHttpRequest) modules.get(1);
    }

    @Test
    public void pageStartsItsComponentWithTheLaunchParams() {
        Bundle params = new Bundle();
        params.putString("title", "油费收入");
        // The title rides in a nested Bundle under params, next to the page key.
        Intent intent = new Intent().putExtra("pageKey", "IncomeOil").putExtra("params", params);
        RNBaseActivity oil = start(RNIncomeOilActivity.class, intent);

        // The first child of the content frame must carry the page key as its content description.
        View root = ((ViewGroup) oil.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("IncomeOil", root.getContentDescription());
        // The React Native log must mention both the key and the title, which shows the launch
        // params reached the component.
        assertTrue(ShadowLog.getLogsForTag("ReactNative").stream()
                .anyMatch(log -> log.msg.contains("IncomeOil") && log.msg.contains("油费收入")));
        // Page start is also reported under the analytics log tag, in exactly this form.
        assertTrue(ShadowLog.getLogsForTag("TalkingData").stream().anyMatch(log -> log.msg.equals("page start IncomeOil")));
    }

    @Test
    public void getAnswersTheServerDataAndRequestDataKicksOffAnInvalidTicket() throws Exception {
        // A one-slot holder lets the callback lambda hand back its arguments; await polls until it
        // is filled.
        final Object[][] answer = new Object[1][];
        http.get("{\"path\":\"invite/driver/processguide\",\"param\":{}}", args -> answer[0] = args);
        TestBackend.await(() -> answer[0] != null);
        // The first callback argument is the server's reply as a JSON string; code 0 means
        // success, and original_data carries a non-empty list.
        JSONObject reply = new JSONObject((String) answer[0][0]);
        assertEquals("0", reply.getString("code"));
        assertTrue(reply.getJSONObject("original_data").getJSONArray("list").length() > 0);

        // With a ticket the backend rejects, the next request answers code 010002 and the stored
        // ticket is cleared.
        GlobalInfoPrefs.getInstance().setTicket("expired");
        // Reset so the await below waits for the new reply rather than seeing the first one.
        answer[0] = null;
        http.requestData("{\"path\":\"sjb/app/user/sign\",\"method\":\"post\",\"param\":{\"star\":\"5\"}}",
                args -> answer[0] = args);
        TestBackend.await(() -> answer[0] != null);
        assertEquals("010002", new JSONObject((String) answer[0][0]).getString("code"));
        // Passes only when the ticket is null or empty.
        assertFalse(GlobalInfoPrefs.getInstance().getTicket() != null && !GlobalInfoPrefs.getInstance().getTicket().isEmpty());
    }

    @Test
    public void pushToNativePageAsksForTheOverlayThenOpensThePageAndPopToNativePageCloses() {
        // The payload holds the page's launch params, which are expected flattened into the
        // started activity's params Bundle.
        ReadableMap params = new JsMap().put("payload", new JsMap().put("title", "小组排行").put("date", "2024-05"));
        bridge.pushToNativePage("push", "RankGroup", params, args -> { });
        // Without the overlay permission, the first push only opens the system overlay settings
        // screen.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(page).getNextStartedActivity().getAction());

        // Once overlays are allowed, the same push starts the activity that matches the RankGroup
        // key.
        ShadowSettings.setCanDrawOverlays(true);
        bridge.pushToNativePage("push", "RankGroup", params, args -> { });
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(RNRankGroupActivity.class.getName(), next.getComponent().getClassName());
        Bundle launch = next.getBundleExtra("params");
        assertEquals("小组排行", launch.getString("title"));
        assertEquals("2024-05", launch.getString("date"));
        // The bridge adds isFromNative to the params it passes on.
        assertTrue(launch.getBoolean("isFromNative"));

        // Popping finishes the host page itself.
        bridge.popToNativePage("RankGroup", args -> { });
        assertTrue(page.isFinishing());
    }

    @Test
    public void toastHudShareAndEvents() {
        // The toast is posted to the main looper, so it only shows after idle; it must use the
        // custom layout with text_toast.
        bridge.toast("已刷新");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedCustomToast("已刷新", R.id.text_toast));

        // An empty message still brings up the HUD dialog, and hideHud dismisses that same latest
        // dialog.
        bridge.showHud("");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        bridge.hideHud();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Share is posted too; after idle the share popup must be attached under the dialog tag.
        bridge.share();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull((SharePopupWindow) page.getFragmentManager().findFragmentByTag("dialog"));

        // A null params map is accepted, and the event name still reaches the analytics log.
        bridge.event("income_tab_clk", null);
        assertTrue(ShadowLog.getLogsForTag("TalkingData").stream().anyMatch(log -> log.msg.contains("income_tab_clk")));
    }
}
