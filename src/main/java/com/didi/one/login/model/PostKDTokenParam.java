/*
 * Holds lng, lat, mob, source and tTicket as string fields on a subclass of DTreeMap, each with a
 * getter and a setter. Those accessors only return or assign their own field and call nothing
 * inherited.
 */
package com.didi.one.login.model;

import java.io.Serializable;

public class PostKDTokenParam extends DTreeMap implements Serializable {

    /*经度*/
    String lng;

    /*纬度*/
    String lat;

    String mob;

    String source;

    String tTicket;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getMob() {
        return mob;
    }

    public String getSource() {
        return source;
    }

    /**
     * The accessor names keep the field's lowercase t prefix, as gettTicket and settTicket.
     */
    public String gettTicket() {
        return tTicket;
    }


    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setMob(String mob) {
        this.mob = mob;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void settTicket(String tTicket) {
        this.tTicket = tTicket;
    }
}
