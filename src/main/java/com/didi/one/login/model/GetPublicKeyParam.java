/*
 * Holds the fields of a public-key request, each with a plain getter and setter and no logic. Its
 * fields match GetKeeperParam's plus appid. Unset strings stay null and unset ints stay 0.
 * origin_id alone is private; the rest are package-private and can be written by same-package
 * code.
 */
package com.didi.one.login.model;

import java.io.Serializable;

public class GetPublicKeyParam implements Serializable {
    /**
     * 手机号
     */
    String cell;

    /**
     * 用户身份
     */
    int role;

    /**
     * appid is the one field GetKeeperParam lacks; it is a string with no format check.
     */
    String appid;
    /**
     * app 版本
     */
    String appversion;
    /**
     * 区号
     */
    String area;
    /**
     * 渠道名，应用市场名称
     */
    String channel;
    /**
     * 基站id
     */
    String cid;
    /**
     * 城市id
     */
    String city_id;
    /**
     * 返回值类型
     */
    int datatype;
    /**
     * 手机id
     */
    String imei;
    /**
     * 纬度
     */
    String lat;
    /**
     * 经度
     */
    String lng;
    /**
     * 地图类型
     */
    String maptype;
    /**
     * 手机型号
     */
    String model;
    /**
     * 网络类型
     */
    String networkType;
    /**
     * 客户端操作系统
     */
    String os;
    /**
     * 短信验证类型
     */
    int smstype;
    /**
     * 客户端平台
     */
    int source;
    /**
     * 唯一设备号
     */
    String suuid;
    /**
     * 验证码图形编号
     */
    int vcode;

    /**
     * Private and excluded from toString; only getOriginId and setOriginId reach it.
     */
    private String origin_id;

    String country_id;

    /**
     * An int stored without a range check, beside the string country_id.
     */
    int loc_country;


    /**
     * Returns null until setAppid is called.
     */
    public String getAppid() {
        return appid;
    }

    public String getAppversion() {
        return appversion;
    }

    public String getArea() {
        return area;
    }

    /**
     * Returns the stored cell, which is null until setCell runs.
     */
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

    public int getDatatype() {
        return datatype;
    }

    public String getImei() {
        return imei;
    }

    /**
     * lat and lng are strings, so numeric format and range are left to whoever sets them.
     */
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

    /**
     * vcode is an int, so an unset value reads as 0 rather than as missing.
     */
    public int getVcode() {
        return vcode;
    }

    /**
     * Setters assign as given, with null accepted for strings.
     */
    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    /**
     * area is stored as given, so any prefix form is kept unchanged.
     */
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

    /**
     * The only accessor pair keeping snake_case; origin_id, country_id and loc_country use
     * camel-case names.
     */
    public void setCity_id(String city_id) {
        this.city_id = city_id;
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

    /**
     * maptype is free text; nothing here limits it to known map kinds.
     */
    public void setMaptype(String maptype) {
        this.maptype = maptype;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * networkType is free text, not limited to any fixed set of network kinds.
     */
    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * smstype accepts any int; nothing here restricts its values.
     */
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
     * Returns 0 until setLocCountry is called.
     */
    public int getLocCountry() {
        return loc_country;
    }

    public void setLocCountry(int loc_country) {
        this.loc_country = loc_country;
    }

    public String getOriginId() {
        return origin_id;
    }

    public void setOriginId(String origin_id) {
        this.origin_id = origin_id;
    }

    public String getCountryId() {
        return country_id;
    }

    public void setCountryId(String country_id) {
        this.country_id = country_id;
    }

    @Override
    public String toString() {
        // Lists every field except origin_id, in declaration order with appid third. country_id
        // prints without quotes, unlike the other strings.
        return "GetPublicKeyParam{" +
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
                '}';
    }
}
