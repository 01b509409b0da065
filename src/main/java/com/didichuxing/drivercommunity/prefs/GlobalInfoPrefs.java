/*
 * Singleton over the "global_info" preferences file. It holds the login ticket, user identity and
 * organization, city, driver status and several other keyed values. Depending on the key, getters
 * default to an empty string, null, "-1", "0" or 0.
 */
package com.didichuxing.drivercommunity.prefs;

import com.garmetro.wave.base.SharedPrefs;

public class GlobalInfoPrefs extends SharedPrefs {

    private static GlobalInfoPrefs instance;

    public synchronized static GlobalInfoPrefs getInstance() {
        if (instance == null) {
            instance = new GlobalInfoPrefs();
        }
        return instance;
    }

    @Override
    protected String getPrefsName() {
        return "global_info";
    }

    public String getTicket() {
        // UserInfoHandler writes null here when login fails and treats an empty ticket the same as
        // none.
        return getString("ticket", "");
    }

    public void setTicket(String ticket) {
        putString("ticket", ticket);
    }

    public String getRoleId() {
        return getString("role_id", "-1");
    }

    public void setRoleId(String roleId) {
        putString("role_id", roleId);
    }

    public String getUserPhone() {
        return getString("user_phone", "");
    }

    public void setUserPhone(String userPhone) {
        putString("user_phone", userPhone);
    }

    public String getUid() {
        // Unlike most getters here, uid defaults to null, so callers must handle an absent value.
        return getString("uid", null);
    }

    public void setUid(String uid) {
        putString("uid", uid);
    }

    public String getOrgId() {
        // "0" is the unbound value that isOrgBound tests against.
        return getString("org_id", "0");
    }

    public void setOrgId(String org) {
        putString("org_id", org);
    }

    public String getUserName() {
        return getString("user_name", "");
    }

    public void setUserName(String name) {
        putString("user_name", name);
    }

    public String getGetuiCid() {
        return getString("getui_cid", null);
    }

    public void setGetuiCid(String cid) {
        putString("getui_cid", cid);
    }

    public String getQcloudAuth() {
        return getString("qcloud_auth", "");
    }

    public void setQcloudAuth(String auth) {
        putString("qcloud_auth", auth);
    }

    public long getQcloudAuthExpire() {
        return getLong("qcloud_auth_expire", 0);
    }

    public void setQcloudAuthExpire(long authExpire) {
        putLong("qcloud_auth_expire", authExpire);
    }

    /**
     * Stored as a string under "city_id"; DriverCommunityPrefs uses the same key name for an int
     * in its own file.
     */
    public void setCityId(String city) {
        putString("city_id", city);
    }

    public void setDriverStatus(int driver_status) {
        putInt("driver_status", driver_status);
    }

    public boolean isOrgBound() {
        // True only when the stored org_id differs from "0"; a missing key reads as "0" and so
        // counts as unbound.
        return !"0".equals(getInstance().getOrgId());
    }
}
