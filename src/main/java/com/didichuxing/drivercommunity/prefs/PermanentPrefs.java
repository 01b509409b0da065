/*
 * Singleton over the "permanent_prfs" preferences file, holding tip and invite flags, a stored
 * version string and the last located city. The constructor is private, so getInstance is the only
 * way to obtain the instance.
 */
package com.didichuxing.drivercommunity.prefs;

import com.garmetro.wave.base.SharedPrefs;

public class PermanentPrefs extends SharedPrefs {

    private static PermanentPrefs instance;

    private PermanentPrefs() {}

    public static PermanentPrefs getInstance() {
        if (instance == null) {
            instance = new PermanentPrefs();
        }
        return instance;
    }

    @Override
    protected String getPrefsName() {
        return "permanent_prfs";
    }

    public boolean isManagerTipsClicked() {
        return getBoolean("manager_tips_clk", false);
    }

    public void setManagerTipsClicked(boolean isClick) {
        putBoolean("manager_tips_clk", isClick);
    }

    public String getVersion() {
        return getString("version", "");
    }

    public void setVersion(String version) {
        putString("version", version);
    }

    public boolean isGroupInviteShow() {
        // The invite prompt counts as shown until it is set to false.
        return getBoolean("group_invite_show", true);
    }

    public void setGroupInviteShow(boolean isShow) {
        putBoolean("group_invite_show", isShow);
    }

    /**
     * 上次定位的城市
     */
    public String getLocateCity() {
        // Holds the city JSON saved by LocateCityHandler; an empty string, the default, makes that
        // handler request a location again.
        return getString("locateCity", "");
    }

    public void setLocateCity(String city) {
        putString("locateCity", city);
    }
}
