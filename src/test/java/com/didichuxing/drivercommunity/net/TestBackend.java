package com.didichuxing.drivercommunity.net;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.didichuxing.drivercommunity.devmode.DevModePreferences;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;
import com.garmetro.wave.base.BaseApplication;
import com.garmetro.wave.request.RequestManager;
import com.garmetro.wave.request.ResponseListener;
import com.garmetro.wave.util.ChannelUtil;
import com.tencent.cos.common.COSEndPoint;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * A test against the backend replacement: each test starts it on a free local port and points the app's
 * test-server setting at it; afterwards the screens the test started are destroyed (their receivers and
 * subscribers would outlive it), the replacement stops and the user type, which lives in a static store, is
 * the driver's again. Volley's replies are awaited on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBackend {

    /** The application the tests run in: it sets BaseApplication's context and tracks the activities. */
    public static class App extends BaseApplication {
    }

    protected BackendServer server;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // ButterKnife turns clicks back on from a main-looper post, which the looper reset between tests can drop.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.setBoolean(null, true);
        server = BackendServer.start(0);
        ChannelUtil.setChannelConfig("channel", "10000");
        DevModePreferences.getInstance().setServerMode(DevModePreferences.MODE_TEST);
        DevModePreferences.getInstance().setTestServerUrl(server.baseUrl);
        COSEndPoint.COS_SH.setBaseUrl(server.baseUrl);
        RequestManager.init(BaseApplication.getAppContext(), false);
    }

    @After
    public void stopBackend() throws Exception {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        // A reply still on its way, such as the update check's that MainActivity starts, would land in the next test.
        for (String queue : new String[]{"queue", "customQueue"}) {
            Field field = RequestManager.class.getDeclaredField(queue);
            field.setAccessible(true);
            ((RequestQueue) field.get(RequestManager.getInstance())).cancelAll(request -> true);
        }
        server.stop();
        UserTypeManager.setUserType(UserTypeManager.USER_TYPE_NORMAL);
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Pauses and resumes a screen the test started, as when a screen it opened is closed. */
    protected void returnTo(Activity screen) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == screen) {
                controller.pause().resume();
            }
        }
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
