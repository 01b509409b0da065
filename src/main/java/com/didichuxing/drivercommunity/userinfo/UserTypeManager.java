/*
 * Keeps the account type in the user_info prefs and derives an analytics account code from it and
 * the login state. setUserType stores the type, updates the global analytics value and rebuilds
 * the tabs. logout signs out on the server according to the type, then clears all four prefs
 * stores.
 */
package com.didichuxing.drivercommunity.userinfo;

import com.didi.one.login.LoginFacade;
import com.didichuxing.drivercommunity.app.tab.TabRegistry;
import com.didichuxing.drivercommunity.login.LoginManager;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.prefs.DriverCommunityPrefs;
import com.didichuxing.drivercommunity.prefs.GlobalInfoPrefs;
import com.didichuxing.drivercommunity.prefs.GuyuInfoPrefs;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.garmetro.wave.base.SharedPrefs;

public class UserTypeManager {

    private static SharedPrefs userInfoStore = new SharedPrefs() {
        @Override
        protected String getPrefsName() {
            return "user_info";
        }
    };

    public static final int USER_TYPE_NORMAL = 0;    //普通
    public static final int USER_TYPE_GENERAL = 1;    //游客


    /**
     * Any stored value other than 1 reads as USER_TYPE_NORMAL (a stored 5 returns 0), so callers
     * only ever see these two types.
     */
    public static int getUserType() {
        int userType = USER_TYPE_NORMAL;

        switch (userInfoStore.getInt("user_type", USER_TYPE_NORMAL)) {
            case USER_TYPE_GENERAL:
                userType = USER_TYPE_GENERAL;
                break;
        }
        return userType;
    }

    public static void setUserType(int userType) {
        // -1 means keep the current type. It re-stores the value already read, normalised to 0 or
        // 1, and still refreshes analytics and the tabs.
        if (userType == -1) {
            userType = getUserType();
        }
        userInfoStore.putInt("user_type", userType);
        // getUserTypeCode reads the value just stored, so it must run after putInt.
        Analytics.setGlobalKV("account", getUserTypeCode());

        TabRegistry.initTabs();
    }

    public static void logout() {
        switch (getUserType()) {
            case USER_TYPE_NORMAL:
                DriverApi.logout(GlobalInfoPrefs.getInstance().getGetuiCid(), null);
                LoginFacade.logout();
                break;
            case USER_TYPE_GENERAL:
                DriverApi.logoutAccount(null);
                break;
        }

        // The prefs are cleared only after the server calls, because those calls read the type and
        // the push client id from these stores.
        userInfoStore.clear();
        GlobalInfoPrefs.getInstance().clear();
        DriverCommunityPrefs.getInstance().clear();
        GuyuInfoPrefs.getInstance().clear();
    }

    /**
     * Returns 300 when no ticket is stored. Otherwise it returns 100 for GENERAL; for NORMAL it
     * returns 400 if an org is bound, else 200.
     */
    public static String getUserTypeCode() {
        String code;
        if (!LoginManager.isLoggedIn()) {
            code = "300";
        } else {
            switch (getUserType()) {
                case USER_TYPE_NORMAL: {
                    if (GlobalInfoPrefs.getInstance().isOrgBound()) {
                        code = "400";
                    } else {
                        code = "200";
                    }
                    break;
                }
                case USER_TYPE_GENERAL:
                    code = "100";
                    break;
                default:
                    code = "300";
                    break;
            }
        }
        return code;
    }
}
