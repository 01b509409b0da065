/*
 * Holds the request values sent when asking for a server code: a phone number, device, app,
 * location and network details, and the integers vcode, datatype, source and role. Every field is
 * public, so callers may set a value directly or through the paired setters, which only assign.
 * Nothing validates or defaults a value, so an unset string stays null and an unset int stays 0.
 * The class extends DTreeMap and implements Serializable, and toString renders the fields as one
 * line for logging.
 */
package com.didi.one.login.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and instances serialized earlier can no longer be read back.
 */
public class GetServerCodeParam extends DTreeMap implements Serializable {
    //请求参数
    public String phone;
    /**
     * vcode, datatype, source and role are primitive ints, so a value that was never set reads as
     * 0 and cannot be told apart from an explicit 0.
     */
    public int vcode;
    /**
     * dviceid and deviceid are separate fields with separate accessors; setting one does not fill
     * the other.
     */
    public String dviceid;
    public String deviceid;
    public String appversion;
    public String model; //Device
    public String os;
    public String imei;
    public String suuid;
    public String channel;
    public int datatype;
    public String cancel;
    public String maptype;
    /**
     * lat and lng are held as strings, so no numeric range or format is checked here.
     */
    public String lat;
    public String lng;
    public String city_id;
    public String sig;
    public String pixels;
    public String mac;
    public String cpu;
    public String android_id;
    public String networkType; //网络类型
    public String uuid;
    /**
     * origin_id is reached through getOriginId and setOriginId, whose names do not match the
     * field, so a search for the field name will not find its accessors.
     */
    public String origin_id;
    /**
     * source has no getter or setter in this class; it is written and read only through the public
     * field.
     */
    public int source;
    public int role;

    public String getAndroid_id() {
        return android_id;
    }

    public String getAppversion() {
        return appversion;
    }

    public String getCancel() {
        return cancel;
    }

    public String getChannel() {
        return channel;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCpu() {
        return cpu;
    }

    public int getDatatype() {
        return datatype;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getDviceid() {
        return dviceid;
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

    public String getMac() {
        return mac;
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

    public String getPhone() {
        return phone;
    }

    public String getPixels() {
        return pixels;
    }

    public int getRole() {
        return role;
    }

    public String getSig() {
        return sig;
    }

    public String getSuuid() {
        return suuid;
    }

    public String getUuid() {
        return uuid;
    }

    public int getVcode() {
        return vcode;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setDviceid(String dviceid) {
        this.dviceid = dviceid;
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

    public void setMac(String mac) {
        this.mac = mac;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPixels(String pixels) {
        this.pixels = pixels;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public void setSuuid(String suuid) {
        this.suuid = suuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVcode(int vcode) {
        this.vcode = vcode;
    }

    /**
     * Returns origin_id unchanged, which is null until setOriginId or a direct assignment supplies
     * a value.
     */
    public String getOriginId() {
        return origin_id;
    }

    public void setOriginId(String origin_id) {
        this.origin_id = origin_id;
    }
    @Override
    public String toString() {
        // Builds one line with each field as name=value, with strings in single quotes, so a null
        // string prints as 'null'; source and origin_id are not included, so values set there do
        // not show up in this output.
        return "GetServerCodeParam{" +
                "phone='" + phone + '\'' +
                ", vcode=" + vcode +
                ", dviceid='" + dviceid + '\'' +
                ", deviceid='" + deviceid + '\'' +
                ", appversion='" + appversion + '\'' +
                ", model='" + model + '\'' +
                ", os='" + os + '\'' +
                ", imei='" + imei + '\'' +
                ", suuid='" + suuid + '\'' +
                ", channel='" + channel + '\'' +
                ", datatype=" + datatype +
                ", cancel='" + cancel + '\'' +
                ", maptype='" + maptype + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", city_id='" + city_id + '\'' +
                ", sig='" + sig + '\'' +
                ", pixels='" + pixels + '\'' +
                ", mac='" + mac + '\'' +
                ", cpu='" + cpu + '\'' +
                ", android_id='" + android_id + '\'' +
                ", networkType='" + networkType + '\'' +
                ", uuid='" + uuid + '\'' +
                ", role=" + role +
                '}';
    }
}
