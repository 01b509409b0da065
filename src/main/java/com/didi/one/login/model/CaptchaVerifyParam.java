/*
 * Holds the fields of a captcha verification request, with plain getters and setters. verifytype
 * selects among three request kinds and starts at TYPE_LOGIN. Unset strings stay null and unset
 * ints stay 0. Every instance field except origin_id is package-private, so classes in this
 * package can read or write them directly, bypassing the accessors.
 */
package com.didi.one.login.model;

import java.io.Serializable;

public class CaptchaVerifyParam implements Serializable {

    /**
     * Values meant for verifytype; nothing restricts setVerifytype to these three.
     */
    public static final int TYPE_LOGIN = 0;

    public static final int TYPE_CHANGE_PHONE_NUMBER = 1;

    public static final int TYPE_DRIVER_LOGIN = 2;

    /**
     * Defaults to TYPE_LOGIN, which is 0. It has a setter but no getter, and toString leaves it
     * out.
     */
    int verifytype = TYPE_LOGIN;

    /**
     * 手机号
     */
    String cell;

    /**
     * 用户身份
     */
    int role;

    /**
     * 验证码
     */
    String verifycode;

    /**
     * 短信场景
     */
    String sendsms;
    /**
     * 渠道名，应用市场名称
     */
    String channel;
    /**
     * 手机型号
     */
    String model;
    /**
     * 客户端平台
     */
    int source;

    /**
     * 客户端的软件版本号
     */
    String appversion;

    /**
     * 客户端操作系统
     */
    String os;
    /**
     * 数据类型
     */
    int datatype;
    /**
     * 经度
     */
    String lng;
    /**
     * 纬度
     */
    String lat;

    /**
     * 唯一设备号
     */
    String suuid;

    /**
     * 设备imei号
     */
    String imei;

    /**
     * 数字验证码
     */
    int vcode;

    /**
     * The only private instance field; it is reached only through getOriginId and setOriginId and
     * is absent from toString.
     */
    private String origin_id;

    String country_id;

    /**
     * Stored as an int, unlike the string country_id, with no range check in setLocCountry.
     */
    int loc_country;

    /**
     * getLocCountry, getOriginId and getCountryId use camel case over the snake_case fields
     * loc_country, origin_id and country_id.
     */
    public int getLocCountry() {
        return loc_country;
    }

    public void setLocCountry(int loc_country) {
        this.loc_country = loc_country;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    /**
     * lat and lng are kept as strings, so the caller chooses the number format.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setOs(String os) {
        this.os = os;
    }

    /**
     * The accessor names use appVersion while the field is appversion; anything reading fields by
     * name sees appversion.
     */
    public void setAppVersion(String appversion) {
        this.appversion = appversion;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSendsms(String sendsms) {
        this.sendsms = sendsms;
    }

    public void setVerifycode(String verifycode) {
        this.verifycode = verifycode;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getAppVersion() {
        return appversion;
    }

    public String getCell() {
        return cell;
    }

    public String getChannel() {
        return channel;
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

    public String getModel() {
        return model;
    }

    public String getOs() {
        return os;
    }

    public int getRole() {
        return role;
    }

    public String getSendsms() {
        return sendsms;
    }

    public int getSource() {
        return source;
    }

    public String getSuuid() {
        return suuid;
    }

    /**
     * Returns 0 when setVcode was never called, since vcode is an int with no initializer.
     */
    public int getVcode() {
        return vcode;
    }

    public String getVerifycode() {
        return verifycode;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setSuuid(String suuid) {
        this.suuid = suuid;
    }

    public void setVcode(int vcode) {
        this.vcode = vcode;
    }

    public void setVerifytype(int verifytype) {
        this.verifytype = verifytype;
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

    /**
     * Prints every field except verifytype and origin_id. source and datatype are quoted although
     * they are ints, e.g. source='1'.
     */
    @Override
    public String toString() {
        return "CaptchaVerifyParam{" +
                "cell='" + cell + '\'' +
                ", role=" + role +
                ", verifycode='" + verifycode + '\'' +
                ", sendsms='" + sendsms + '\'' +
                ", source='" + source + '\'' +
                ", datatype='" + datatype + '\'' +
                ", imei='" + imei + '\'' +
                ", suuid='" + suuid + '\'' +
                ", appversion='" + appversion + '\'' +
                ", vcode=" + vcode +
                ", channel='" + channel + '\'' +
                ", model='" + model + '\'' +
                ", os='" + os + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat +
                ", country_id=" + country_id +
                ", loc_country=" + loc_country +
                '}';
    }
}
