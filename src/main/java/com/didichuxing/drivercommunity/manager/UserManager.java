/*
 * Keeps the current user role, driver or manager, in a static cache backed by the "user_info"
 * preferences under "user_type", and switches the global ApiConfig to match that role.
 * getCurrentUser lazily loads the role from preferences. setCurrentUser changes the cached role
 * and API config without persisting them, and saveUserType writes the cached role. logout ends the
 * role's server session, then clears the cache and the stored user data.
 */
package com.didichuxing.drivercommunity.manager;

import com.didi.one.login.LoginHelper;
import com.didichuxing.drivercommunity.api.ApiConfig;
import com.didichuxing.drivercommunity.api.BulletinApi;
import com.didichuxing.drivercommunity.api.DriverApiConfig;
import com.didichuxing.drivercommunity.api.HeadquarterApi;
import com.didichuxing.drivercommunity.api.ManagerApiConfig;
import com.didichuxing.drivercommunity.app.tab.TabManager;
import com.didichuxing.drivercommunity.prefs.DriverUnreadCounter;
import com.didichuxing.drivercommunity.prefs.ManagerUnreadCounter;
import com.didichuxing.drivercommunity.prefs.UserPrefs;
import com.garmetro.wave.base.BasePreferences;
import com.garmetro.wave.log.Logger;

public class UserManager {

    private static User currentUser;

    private static Logger logger = Logger.getLogger(UserManager.class.getSimpleName());

    private static BasePreferences preferences = new BasePreferences() {
        @Override
        protected String getPreferencesName() {
            return "user_info";
        }
    };

    public enum User {

        DRIVER(0),
        MANAGER(1);

        private int type = 0;

        User(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * currentUser must already be set, through setCurrentUser or getCurrentUser, or getType is
     * called on null.
     */
    public static void saveUserType() {
        preferences.putInt("user_type", currentUser.getType());
        TabManager.refresh();
    }

    public static void setCurrentUser(User user) {
        if (user == null) {
            // A null argument keeps the cached role or loads the stored one.
            user = getCurrentUser();
        }
        currentUser = user;
        switch (currentUser) {
            case DRIVER:
                ApiConfig.setConfig(new DriverApiConfig());
                break;
            case MANAGER:
                ApiConfig.setConfig(new ManagerApiConfig());
                break;
        }
    }

    public static User getCurrentUser() {
        if (currentUser == null) {
            // Any stored value other than DRIVER's 0 is read as MANAGER, and a missing value
            // defaults to DRIVER.
            currentUser = preferences.getInt("user_type", User.DRIVER.getType()) == User.DRIVER.getType() ?
                    User.DRIVER : User.MANAGER;
        }
        return currentUser;
    }

    public static void logout() {
        switch (getCurrentUser()) {
            case DRIVER:
                // The token is read here, before UserPrefs is cleared below.
                BulletinApi.logout(UserPrefs.getInstance().getToken(), null);
                LoginHelper.logout();
                break;
            case MANAGER:
                HeadquarterApi.logout(null);
                break;
        }
        currentUser = null;
        preferences.clear();
        UserPrefs.getInstance().clear();
        DriverUnreadCounter.getInstance().clear();
        ManagerUnreadCounter.getInstance().clear();
    }
}
