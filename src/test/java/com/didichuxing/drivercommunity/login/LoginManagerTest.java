package com.didichuxing.drivercommunity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.EditText;

import com.didi.one.login.DriverLoginTest;
import com.didi.one.login.fullpagedriver.FullPage4DriverLoginActivity;
import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.net.TestBackend;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestBackend.App.class)
public class LoginManagerTest {

    @Test
    public void appTakesUpTheDriverLoginWithNewlogin() throws Exception {
        BackendServer server = TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginManager.initLogin(app);
        DriverLoginTest.renewLoginStore();

        LoginManager.login(app);
        FullPage4DriverLoginActivity activity = Robolectric.buildActivity(FullPage4DriverLoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.actv_phone_number)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.login_phone_password)).setText("123456");
        ((CheckBox) activity.findViewById(R.id.cb_law)).setChecked(true);
        activity.findViewById(R.id.tv_login).performClick();
        TestBackend.await(activity::isFinishing);

        assertTrue(LoginManager.isLoggedIn());
        assertEquals("13800000001", server.store.byTicket(GlobalInfoPrefs.getInstance().getTicket()).phone);
        assertEquals("13800000001", GlobalInfoPrefs.getInstance().getUserPhone());
        server.stop();
    }
}
