package com.didichuxing.drivercommunity.net;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.didichuxing.drivercommunity.devmode.DevModePreferences;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;
import com.garmetro.wave.base.BaseApplication;
import com.garmetro.wave.request.RequestManager;
import com.garmetro.wave.request.ResponseListener;
import com.garmetro.wave.util.ChannelUtil;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * Starts the backend replacement on a free local port, points the app's test-server setting at it, and waits
 * for Volley's replies on the main looper.
 */
public final class TestBackend {

    /** The application the tests run in: it sets BaseApplication's context and tracks the activities. */
    public static class App extends BaseApplication {
    }

    public static BackendServer start() throws Exception {
        // ButterKnife turns clicks back on from a main-looper post, which the looper reset between tests can drop.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.setBoolean(null, true);
        BackendServer server = BackendServer.start(0);
        ChannelUtil.setChannelConfig("channel", "10000");
        DevModePreferences.getInstance().setServerMode(DevModePreferences.MODE_TEST);
        DevModePreferences.getInstance().setTestServerUrl(server.baseUrl);
        RequestManager.init(BaseApplication.getAppContext(), false);
        return server;
    }

    /** Leaves the seeded manager 13900000001 signed in with the manager tabs, as a switch of role does. */
    public static void signInManager(BackendServer server) {
        GlobalInfoPrefs.getInstance().setTicket(server.issueTicket("13900000001"));
        GlobalInfoPrefs.getInstance().setOrgId("1");
        UserTypeManager.setUserType(UserTypeManager.USER_TYPE_GENERAL);
    }

    /** Idles the main looper until done holds, for 10 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no reply within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Keeps a raw reply, or the error code. */
    public static class Reply extends ResponseListener<String> {
        public String body;
        public String errCode;

        public boolean arrived() {
            return body != null || errCode != null;
        }

        @Override
        public Object getData() {
            return null;
        }

        @Override
        protected String getErrorMessage(VolleyError volleyError) {
            return String.valueOf(volleyError);
        }

        @Override
        public void onFailure(String errCode, String errMsg) {
            this.errCode = errCode;
        }

        @Override
        public boolean isValid(String response) {
            return true;
        }

        @Override
        public void onSuccess(String response) {
            body = response;
        }

        @Override
        public void onError(String errCode, String errMsg) {
        }
    }
}
