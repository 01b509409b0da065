/*
 * Singleton over the "guyu_info" preferences file. It holds search history, upper and lower bounds
 * for two filters, the home organization ID and a notice count. The history and bound getters
 * return null when unset.
 */
package com.didichuxing.drivercommunity.prefs;

import com.garmetro.wave.base.SharedPrefs;

public class GuyuInfoPrefs extends SharedPrefs {

    private static GuyuInfoPrefs instance;

    public synchronized static GuyuInfoPrefs getInstance() {
        if (instance == null) {
            instance = new GuyuInfoPrefs();
        }
        return instance;
    }

    @Override
    protected String getPrefsName() {
        return "guyu_info";
    }

    public String getSearchHistory() {
        return getString("search_history", null);
    }

    public void setSearchHistory(String history) {
        putString("search_history", history);
    }

    public String getServeScoreUpper() {
        return getString("serve_score_upper", null);
    }

    public void setServeScoreUpper(String val) {
        putString("serve_score_upper", val);
    }

    public String getServeScoreLower() {
        return getString("serve_score_lower", null);
    }

    public void setServeScoreLower(String val) {
        putString("serve_score_lower", val);
    }

    public String getChargeTimeUpper() {
        return getString("charge_time_upper", null);
    }

    public void setChargeTimeUpper(String val) {
        putString("charge_time_upper", val);
    }

    public String getChargeTimeLower() {
        return getString("charge_time_lower", null);
    }

    public void setChargeTimeLower(String val) {
        putString("charge_time_lower", val);
    }

    public String getHomeOrgId() {
        // Until SetHomeOrgHandler stores a value, the home org falls back to the current
        // GlobalInfoPrefs org_id, read on each call. An unset home org with org_id "7" therefore
        // returns "7".
        return getString("home_org_id", GlobalInfoPrefs.getInstance().getOrgId());
    }

    public void setHomeOrgId(String val) {
        putString("home_org_id", val);
    }

    public int getBulletinNoticeCount() {
        // Kept apart from the count of the same name in DriverCommunityPrefs, because each class
        // writes its own file.
        return getInt("bulletin_notice_count", 0);
    }

    public void setBulletinNoticeCount(int val) {
        putInt("bulletin_notice_count", val);
    }
}
