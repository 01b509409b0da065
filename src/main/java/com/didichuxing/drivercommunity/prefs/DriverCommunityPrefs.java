/*
 * Lazily created singleton over the "driver_community_info" preferences file. It stores a notice
 * count, birthday and dialog flags, the company, and the selected city, and each getter supplies
 * its own default when a key is absent.
 */
package com.didichuxing.drivercommunity.prefs;

import com.garmetro.wave.base.SharedPrefs;

public class DriverCommunityPrefs extends SharedPrefs {

    private static DriverCommunityPrefs instance;

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public synchronized static DriverCommunityPrefs getInstance() {
        if (instance == null) {
            instance = new DriverCommunityPrefs();
        }
        return instance;
    }

    @Override
    protected String getPrefsName() {
        return "driver_community_info";
    }

    public int getBulletinNoticeCount() {
        return getInt("bulletin_notice_count", 0);
    }

    public void setBulletinNoticeCount(int val) {
        putInt("bulletin_notice_count", val);
    }

    public boolean isBirthdayClicked() {
        return getBoolean("isBirthdayClicked", false);
    }

    public void setBirthdayClicked(boolean status) {
        putBoolean("isBirthdayClicked", status);
    }

    public String getCompany() {
        return getString("company", "");
    }

    public void setCompany(String company) {
        putString("company", company);
    }

    public int getCityId() {
        // -1 means no city has been chosen; SetCityHandler writes the id and name together.
        return getInt("city_id", -1);
    }

    public void setCityId(int id) {
        putInt("city_id", id);
    }

    public String getCityName() {
        return getString("city_name", "");
    }

    public void setCityName(String name) {
        putString("city_name", name);
    }

    public boolean isShowDialog() {
        return getBoolean("isShowDialog", false);
    }

    public void setShowDialog(boolean isShowDialog) {
        putBoolean("isShowDialog", isShowDialog);
    }
}
