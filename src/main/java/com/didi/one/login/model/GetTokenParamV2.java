/*
 * Carries a second form of the token request: cell, code and role plus app, device, location,
 * country and network values. Most fields are package-private and reached through getters and
 * setters that only read or assign. origin_id is private, and clogin is the one public field,
 * starting as "ok". Nothing here checks or normalizes a value, so unset strings are null and unset
 * ints are 0 until a caller fills them.
 */
package com.didi.one.login.model;

import java.io.Serializable;

public class GetTokenParamV2 implements Serializable {
    /**
     * Fields without a modifier can also be read and written directly by other classes in
     * com.didi.one.login.model, bypassing the setters.
     */
    String cell;
    int role;
    String code;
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
    String os;
    int smstype;
    int source;
    String suuid;
    int vcode;
    /**
     * country_id and loc_country use getCountryId/setCountryId and getLocCountry/setLocCountry,
     * whose names do not match the field names.
     */
    String country_id;
    int loc_country;
    /**
     * origin_id is the only private field, so code outside this class can change it only through
     * setOriginId.
     */
    private String origin_id;

    /**
     * clogin is set to "ok" on every new instance and has no getter or setter; a caller changes it
     * only by assigning the public field.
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

    public String getCode() {
        return code;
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

    public int getRole() {
        return role;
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

    public void setCode(String code) {
        this.code = code;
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

    public void setRole(int role) {
        this.role = role;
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

    public String getOriginId() {
        return origin_id;
    }

    /**
     * Stores the given value as is, null included; toString does not print it, so it does not
     * appear in log lines built from this object.
     */
    public void setOriginId(String origin_id) {
        this.origin_id = origin_id;
    }
    public String getCountryId() {
        return country_id;
    }

    public void setCountryId(String country_id) {
        this.country_id = country_id;
    }

    public int getLocCountry() {
        return loc_country;
    }

    public void setLocCountry(int loc_country) {
        this.loc_country = loc_country;
    }
    @Override
    public String toString() {
        // Lists every field except origin_id in name=value form; country_id and clogin are printed
        // without the single quotes used for the other strings, and clogin always appears, as "ok"
        // unless it was reassigned.
        return "GetTokenParamV2{" +
                "cell='" + cell + '\'' +
                ", role=" + role +
                ", code='" + code + '\'' +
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
