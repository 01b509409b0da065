/*
 * Holds the captcha image request's query values as strings; the setters only store them, and
 * nothing enters the map until putAll() copies each non-null field under its own name. Because
 * DTreeMap is a TreeMap, entries come out sorted by name, so appversion precedes biz_type, and
 * unset fields are left out.
 */
package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Query of the captcha image request; {@link #putAll()} copies the fields into the map.
 */
public class CaptchaGetParam extends DTreeMap implements Serializable {

    /**
     * Field names are the query keys as sent, since putAll uses each field's name; renaming one
     * changes the request.
     */
    String appversion;
    String imei;
    String suuid;
    String model;
    String lat;
    String lng;
    String key;
    String biz_type;
    String os;

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSuuid(String suuid) {
        this.suuid = suuid;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setBiz_type(String biz_type) {
        this.biz_type = biz_type;
    }

    public void setOs(String os) {
        this.os = os;
    }
}
