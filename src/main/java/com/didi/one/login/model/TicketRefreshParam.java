/*
 * Carries the values for a ticket refresh request as a mutable bean: a caller fills it through the
 * setters, and the getters and toString read the same fields back. Nothing is validated or given a
 * default beyond Java's own field defaults. It implements Serializable, so an instance can go
 * through Java serialization as a whole.
 */
package com.didi.one.login.model;

import java.io.Serializable;

public class TicketRefreshParam implements Serializable {
    /**
     * Fields are held exactly as given: no setter trims, checks for null or rejects empty strings,
     * so a ticket that was never set stays null and toString prints it as 'null'.
     */
    private String ticket;
    private String origin_id;
    /**
     * The int fields role, datatype, source, vcode and loc_country start at 0 when never set, so
     * reading 0 from a getter cannot tell an unset field from one set to 0.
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
    /**
     * lat and lng are kept as strings, so no numeric parsing or range check happens here; whatever
     * text the caller passes comes back unchanged.
     */
    private String lat;
    private String lng;
    private String maptype;
    private String model;
    private String networkType;
    private String os;
    private int source;
    private String suuid;
    private int vcode;
    private String country_id;
    private int loc_country;

    /**
     * Getters return the stored references directly; because String is immutable, callers cannot
     * change this object through them.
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

    public String getChannel() {
        return channel;
    }

    public String getCid() {
        return cid;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCountry_id() {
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

    public int getLoc_country() {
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

    public String getOrigin_id() {
        return origin_id;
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

    public String getTicket() {
        return ticket;
    }

    public int getVcode() {
        return vcode;
    }

    /**
     * Setters simply overwrite the field, so calling one twice keeps only the last value, and
     * passing null clears it.
     */
    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setArea(String area) {
        this.area = area;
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

    public void setCountry_id(String country_id) {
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

    public void setLoc_country(int loc_country) {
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

    public void setOrigin_id(String origin_id) {
        this.origin_id = origin_id;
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

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setVcode(int vcode) {
        this.vcode = vcode;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TicketExchangeParam{");
        sb.append("ticket='").append(ticket).append('\'');
        sb.append(", origin_id='").append(origin_id).append('\'');
        sb.append(", role=").append(role);
        sb.append(", appid='").append(appid).append('\'');
        sb.append(", appversion='").append(appversion).append('\'');
        sb.append(", area='").append(area).append('\'');
        sb.append(", channel='").append(channel).append('\'');
        sb.append(", cid='").append(cid).append('\'');
        sb.append(", city_id='").append(city_id).append('\'');
        sb.append(", datatype=").append(datatype);
        sb.append(", imei='").append(imei).append('\'');
        sb.append(", lat='").append(lat).append('\'');
        sb.append(", lng='").append(lng).append('\'');
        sb.append(", maptype='").append(maptype).append('\'');
        sb.append(", model='").append(model).append('\'');
        sb.append(", networkType='").append(networkType).append('\'');
        sb.append(", os='").append(os).append('\'');
        sb.append(", source=").append(source);
        sb.append(", suuid='").append(suuid).append('\'');
        sb.append(", vcode=").append(vcode);
        sb.append(", country_id=").append(country_id);
        sb.append(", loc_country=").append(loc_country);
        sb.append('}');
        return sb.toString();
    }
}
