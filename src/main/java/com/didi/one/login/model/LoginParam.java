/*
 * Carries the values for a login request: the cell number with its location, platform and ostype,
 * cid, a ticket and countryCode, plus the same device, app, map and network values as the other
 * request classes. It extends DTreeMap and implements Serializable. Every field but TAG is public,
 * and the getters and setters only read or assign. There are no defaults or checks, so unset
 * strings are null and unset ints are 0.
 */
package com.didi.one.login.model;

import java.io.Serializable;

public class LoginParam extends DTreeMap implements Serializable {
    /**
     * TAG is a private constant fixed at "tom"; as a static field it is not part of the serialized
     * state.
     */
    private static final String TAG = "tom";
    public String cell;
    public String lat;
    public String lng;
    /**
     * platform and ostype are ints with no range check here, so any value is kept as given,
     * including 0 when unset.
     */
    public int platform;//平台
    public int ostype;
    public String cid;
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
    /**
     * countryCode has no getter or setter in this class and is read or written only through the
     * public field.
     */
    public String countryCode;
    /**
     * ticket is set through setTicket or by direct assignment and read by getTicket; toString
     * leaves it out.
     */
    public String ticket;

    public String getAndroid_id() {
        return android_id;
    }

    public String getAppversion() {
        return appversion;
    }

    public String getCancel() {
        return cancel;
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

    public int getOstype() {
        return ostype;
    }

    public String getPixels() {
        return pixels;
    }

    public int getPlatform() {
        return platform;
    }

    public String getSig() {
        return sig;
    }

    public String getSuuid() {
        return suuid;
    }

    public String getTicket() {
        return ticket;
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

    public void setOstype(int ostype) {
        this.ostype = ostype;
    }

    public void setPixels(String pixels) {
        this.pixels = pixels;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public void setSuuid(String suuid) {
        this.suuid = suuid;
    }

    /**
     * Stores the ticket unchanged, null included.
     */
    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVcode(int vcode) {
        this.vcode = vcode;
    }

    @Override
    public String toString() {
        // Prints cell, location, platform, ostype, cid and the device values in declaration order,
        // with strings single-quoted; countryCode and ticket are not included, so they never
        // appear in this output.
        return "LoginParam{" +
                "cell='" + cell + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", platform=" + platform +
                ", ostype=" + ostype +
                ", cid='" + cid + '\'' +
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
}
