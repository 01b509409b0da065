/*
 * Mutable request bean holding a cell value, a password with its rsakey, a role and an smstype,
 * together with app, device, location and country fields. Callers populate it through the setters
 * and read it through the getters, and toString renders most of the state as one line. Most fields
 * are package-private. origin_id, country_id and loc_country are private, and clogin is public and
 * set to "ok" on every new instance. Input is never validated, so unset strings are null and unset
 * ints are 0.
 */
package com.didi.one.login.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the default one follows the class shape, and any change to
 * the members breaks reading instances serialized before the change.
 */
public class PasswordParam implements Serializable {

    String cell;

    String appid;

    String appversion;

    String area;

    String channel;

    String cid;

    String city_id;

    int datatype;

    String imei;

    String lat;

    String lng;

    String maptype;

    String model;

    String networkType;

    /**
     * origin_id is private and reachable only through getOriginId and setOriginId. toString never
     * prints it, so it does not appear in that text.
     */
    private String origin_id;

    String os;

    int source;

    String suuid;

    int vcode;

    /**
     * smstype is an int, so when it is not set it reads as 0 and prints as smstype=0.
     */
    int smstype;

    int role;

    String rsakey;

    String password;

    private String country_id;

    private int loc_country;


    /**
     * clogin has no accessors and starts as "ok" on each instance. Because it is public, any
     * holder of the object can reassign it, including to null, and toString prints whatever value
     * it holds at that moment.
     */
    public String clogin = "ok";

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

    /**
     * The accessor names use camel case (getOriginId, setOriginId) while the field keeps its
     * underscore name origin_id.
     */
    public String getOriginId(){ return origin_id; }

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

    public int getSmstype() {
        return smstype;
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

    public void setOriginId(String origin_id) {this.origin_id = origin_id;}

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

    public void setSmstype(int smstype) {
        this.smstype = smstype;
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
     * Concatenates the fields in a fixed order: smstype is inserted after os, and clogin is added
     * at the end. rsakey, password and origin_id are left out. country_id and clogin are printed
     * without quotes, so a freshly built instance ends with country_id=null, loc_country=0,
     * clogin=ok}.
     */
    @Override
    public String toString() {
        return "PasswordParam{" +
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
                ", smstype=" + smstype +
                ", source=" + source +
                ", suuid='" + suuid + '\'' +
                ", vcode=" + vcode +
                ", country_id=" + country_id +
                ", loc_country=" + loc_country +
                ", clogin=" + clogin +
                '}';
    }
}
