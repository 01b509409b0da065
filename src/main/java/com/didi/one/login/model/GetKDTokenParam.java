/*
 * Holds eleven string fields for a token request, each with a plain getter and setter and no other
 * logic. It also extends DTreeMap; the fields shown are ordinary Java fields, and the accessors
 * touch only them.
 */
package com.didi.one.login.model;

import java.io.Serializable;

public class GetKDTokenParam extends DTreeMap implements Serializable {

    /**
     * All fields are package-private and start as null.
     */
    String api;
    String ttid;
    String hwId;
    String mobileType;
    /**
     * sign is only stored; nothing in this class computes or checks it.
     */
    String sign;
    String osVersion;
    /**
     * timestamp is a String, so the caller chooses its format and unit.
     */
    String timestamp;
    String osType;
    String apiVersion;
    String appVersion;
    String appKey;

    public String getApi() {
        return api;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getHwId() {
        return hwId;
    }

    public String getMobileType() {
        return mobileType;
    }

    public String getOsType() {
        return osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTtid() {
        return ttid;
    }

    /**
     * Setters accept null and empty strings as given.
     */
    public void setApi(String api) {
        this.api = api;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setHwId(String hwId) {
        this.hwId = hwId;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }
}
