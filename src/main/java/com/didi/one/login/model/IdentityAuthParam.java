/*
 * Carries the values for an identity check: the same cell, code, role, app, device, location and
 * country fields as GetTokenParamV2, without smstype, origin_id and clogin, plus an id_card
 * string. All fields are package-private, with getters and setters that only read or assign. There
 * are no checks, so unset strings are null and unset ints are 0. The class implements Serializable
 * directly.
 */
package com.didi.one.login.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the JVM computes one from the fields, so adding or removing a
 * field breaks reading back instances that were serialized earlier.
 */
public class IdentityAuthParam implements Serializable {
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
    int source;
    String suuid;
    int vcode;
    String country_id;
    int loc_country;
    /**
     * id_card is reached through getIdCard and setIdCard, whose names differ from the field name.
     */
    String id_card;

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

    public void setSource(int source) {
        this.source = source;
    }

    public void setSuuid(String suuid) {
        this.suuid = suuid;
    }

    public void setVcode(int vcode) {
        this.vcode = vcode;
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

    public String getIdCard() {
        return id_card;
    }

    /**
     * Stores the value as given, with no format or length check; toString leaves this field out,
     * so it never appears in that output.
     */
    public void setIdCard(String id_card) {
        this.id_card = id_card;
    }

    @Override
    public String toString() {
        // Prints each field except id_card in declaration order; strings are single-quoted except
        // country_id, and a null string prints as the word null.
        return "IdentityAuthParam{" +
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
                ", source=" + source +
                ", suuid='" + suuid + '\'' +
                ", vcode=" + vcode +
                ", country_id=" + country_id +
                ", loc_country=" + loc_country +
                '}';
    }
}
