/*
 * Carries the values for loading user info: a token plus the device, app, map, city and network
 * values that the other request classes also send. It extends DTreeMap and implements
 * Serializable. Its fields are public and have getters and setters that only read or assign. The
 * getters sit before toString, and the token accessors and all setters come after it, so a field's
 * getter and setter are split across the file.
 */
package com.didi.one.login.model;

import java.io.Serializable;

public class LoadUserInfoParam extends DTreeMap implements Serializable {
    /**
     * token is set through setToken or by direct assignment, and toString leaves it out.
     */
    public String token;
    /**
     * vcode and datatype are ints, so an unset value reads as 0.
     */
    public int vcode;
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
    public String city_id;
    public String sig;
    public String pixels;
    public String mac;
    public String cpu;
    public String android_id;
    public String networkType; //网络类型
    public String uuid;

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

    public String getPixels() {
        return pixels;
    }

    public String getSig() {
        return sig;
    }

    public String getSuuid() {
        return suuid;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public String getCpu() {
        return cpu;
    }

    public String getMac() {
        return mac;
    }

    public String getUuid() {
        return uuid;
    }

    @Override
    public String toString() {
        // The text opens with the class name followed straight by ", vcode=", so the first entry
        // carries a leading comma; token is not printed, and every other field follows in
        // declaration order.
        return "LoadUserInfoParam{" +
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
                ", city_id='" + city_id + '\'' +
                ", sig='" + sig + '\'' +
                ", pixels='" + pixels + '\'' +
                ", mac='" + mac + '\'' +
                ", cpu='" + cpu + '\'' +
                ", android_id='" + android_id + '\'' +
                ", networkType='" + networkType + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }

    /**
     * Returns the token exactly as stored, which is null until setToken or a direct assignment
     * runs.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getVcode() {
        return vcode;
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

    public void setPixels(String pixels) {
        this.pixels = pixels;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public void setSuuid(String suuid) {
        this.suuid = suuid;
    }

    public void setVcode(int vcode) {
        this.vcode = vcode;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
