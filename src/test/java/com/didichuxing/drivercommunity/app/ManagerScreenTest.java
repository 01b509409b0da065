package com.didichuxing.drivercommunity.app;

import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.userinfo.UserTypeManager;

import org.junit.Before;

/** The app with the backend replacement running and the seeded manager 13900000001 signed in with the manager tabs, as a switch of role leaves him. */
public abstract class ManagerScreenTest extends DriverScreenTest {

    @Before
    public void signInManager() {
        login("13900000001");
        server.store.byPhone("13900000001").role = "100";
        GlobalInfoPrefs.getInstance().setOrgId("1");
        UserTypeManager.setUserType(UserTypeManager.USER_TYPE_GENERAL);
    }
}
