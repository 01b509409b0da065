/*
 * Holds the fields of one request as a mutable bean: a cell value, a role, an SMS code, a password
 * with its rsakey, and app, device, location and country details. Callers fill it through the
 * setters and read it back through the getters, and toString turns most of that state into one
 * line of text. Fields other than country_id and loc_country are package-private, so any class in
 * com.didi.one.login.model can read or write them directly without the accessors. Nothing is
 * validated or defaulted, so unset strings stay null and unset ints stay 0.
 */
package com.didi.one.login.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a member therefore changes it and makes older serialized instances
 * unreadable.
 */
public class Password4DriverParam implements Serializable {

    String cell;

    String appid;

    String appversion;

    String area;

    String channel;

    String cid;

    String city_id;

    /**
     * datatype, source, vcode and role are ints, so an unset value reads as 0 and cannot be told
     * apart from an explicit 0.
     */
    int datatype;

    String imei;

    String lat;

    String lng;

    String maptype;

    String model;

    String networkType;

    String os;

    int source;

    String suuid;

    int vcode;

    /*短信验证码*/
    String code;

    int role;

    /**
     * rsakey and password are stored exactly as passed to the setters, and nothing in this class
     * transforms or checks them.
     */
    String rsakey;

    String password;

    /**
     * These two fields are private, unlike the rest, so only the accessors reach them, and those
     * accessors use camel-case names such as getCountryId and getLocCountry instead of the field
     * names.
     */
    private String country_id;

    private int loc_country;

    public String getAppid() {
        return appid;
    }

    public String getAppversion() {
        return appversion;
    }

    public String getArea() {
        return area;
    }

    public String getCell() {
        return cell;
    }

    public String getChannel() {
        return channel;
    }

    public String getCid() {
        return cid;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCode() {
        return code;
    }

    public String getCountryId() {
        return country_id;
    }

    public int getDatatype() {
        return datatype;
    }

    public String getImei() {
        return imei;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public int getLocCountry() {
        return loc_country;
    }

    public String getMaptype() {
        return maptype;
    }

    public String getModel() {
        return model;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getOs() {
        return os;
    }

    public String getPassword() {
        return password;
    }

    public int getRole() {
        return role;
    }

    public String getRsakey() {
        return rsakey;
    }

    public int getSource() {
        return source;
    }

    public String getSuuid() {
        return suuid;
    }

    public int getVcode() {
        return vcode;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountryId(String country_id) {
        this.country_id = country_id;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLocCountry(int loc_country) {
        this.loc_country = loc_country;
    }

    public void setMaptype(String maptype) {
        this.maptype = maptype;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRsakey(String rsakey) {
        this.rsakey = rsakey;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSuuid(String suuid) {
        this.suuid = suuid;
    }

    public void setVcode(int vcode) {
        this.vcode = vcode;
    }


    /**
     * Concatenates the fields in a fixed order with cell and role first, leaving out code, rsakey
     * and password. String values are single-quoted, except for country_id, which is not. With
     * only cell set to "x" and role set to 2, the output starts Password4DriverParam{cell='x',
     * role=2, appid='null' and ends country_id=null, loc_country=0}.
     */
    @Override
    public String toString() {
        return "Password4DriverParam{" +
                "cell='" + cell + '\'' +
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
