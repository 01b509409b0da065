/*
 * Mutable request bean holding a ticket, an origin_id and a role, together with app, device,
 * location and country fields, all private. Each field has a getter and setter pair declared side
 * by side that only returns or assigns it. toString prints every field with ticket and origin_id
 * first. Accessors for the underscore fields keep those underscores, as in getOrigin_id,
 * getCity_id, getCountry_id and getLoc_country. No value is checked, so unset strings are null and
 * unset ints are 0.
 */
package com.didi.one.login.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the derived
 * serialization id.
 */
public class TicketExchangeParam implements Serializable {

    /** 用户手机票据 **/
    private String ticket;

    /** 授权源标志 **/
    private String origin_id;

    /**
     * role, datatype, source, vcode and loc_country are ints, so an unset value is 0 and cannot be
     * told apart from an explicit 0.
     */
    private int role;

    private String appid;

    private String appversion;

    private String area;

    private String channel;

    private String cid;

    private String city_id;

    private int datatype;

    private String imei;

    private String lat;

    private String lng;

    private String maptype;

    private String model;

    private String networkType;

    private String os;

    private int source;

    private String suuid;

    private int vcode;

    /**
     * These accessors are named getCountry_id and getLoc_country, not getCountryId and
     * getLocCountry as in the other request beans here, so code written against one naming does
     * not compile against the other.
     */
    private String country_id;

    private int loc_country;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getOrigin_id() {
        return origin_id;
    }

    public void setOrigin_id(String origin_id) {
        this.origin_id = origin_id;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getMaptype() {
        return maptype;
    }

    public void setMaptype(String maptype) {
        this.maptype = maptype;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getSuuid() {
        return suuid;
    }

    public void setSuuid(String suuid) {
        this.suuid = suuid;
    }

    public int getVcode() {
        return vcode;
    }

    public void setVcode(int vcode) {
        this.vcode = vcode;
    }

    public String getCountry_id() {
        return country_id;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public int getLoc_country() {
        return loc_country;
    }

    public void setLoc_country(int loc_country) {
        this.loc_country = loc_country;
    }

    /**
     * Unlike the other request beans here, every field is printed, including ticket and origin_id
     * at the start. Strings are single-quoted except country_id. With ticket set to "t" and role
     * set to 1, the text starts TicketExchangeParam{ticket='t', origin_id='null', role=1 and ends
     * country_id=null, loc_country=0}.
     */
    @Override
    public String toString() {
        return "TicketExchangeParam{" +
                "ticket='" + ticket + '\'' +
                ", origin_id='" + origin_id + '\'' +
                ", role=" + role +
                ", appid='" + appid + '\'' +
                ", appversion='" + appversion + '\'' +
                ", area='" + area + '\'' +
                ", channel='" + channel + '\'' +
                ", cid='" + cid + '\'' +
                ", city_id='" + city_id + '\'' +
                ", datatype=" + datatype +
                ", imei='" + imei + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", maptype='" + maptype + '\'' +
                ", model='" + model + '\'' +
                ", networkType='" + networkType + '\'' +
                ", os='" + os + '\'' +
                ", source=" + source +
                ", suuid='" + suuid + '\'' +
                ", vcode=" + vcode +
                ", country_id=" + country_id +
                ", loc_country=" + loc_country +
                '}';
    }
}
