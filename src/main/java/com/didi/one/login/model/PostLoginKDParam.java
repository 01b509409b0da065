/*
 * Holds nickName, mob, ticket, lng and lat as string fields on a subclass of DTreeMap. Each field
 * has a getter and setter that only return or assign it, and all are package-private.
 */
package com.didi.one.login.model;

import java.io.Serializable;

public class PostLoginKDParam extends DTreeMap implements Serializable {

    String nickName;

    String mob;

    String ticket;

    String lng;

    String lat;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getMob() {
        return mob;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTicket() {
        return ticket;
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

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    /**
     * Prints only these five fields in declaration order, each single-quoted, and includes nothing
     * inherited. A field that was never set shows as 'null', so an empty instance gives
     * PostLoginKDParam{nickName='null', mob='null', ticket='null', lng='null', lat='null'}.
     */
    @Override
    public String toString() {
        return "PostLoginKDParam{" +
                "nickName='" + nickName + '\'' +
                ", mob='" + mob + '\'' +
                ", ticket='" + ticket + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                '}';
    }
}
