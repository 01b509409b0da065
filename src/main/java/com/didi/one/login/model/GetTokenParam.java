/*
 * Carries the values for a token request: the cell number and code, the ints role, smstype,
 * datatype and vcode, and app and device details. Each field has a plain getter and setter that
 * only read or assign, with no checks. The class implements Serializable directly and, unlike
 * GetServerCodeParam, does not extend DTreeMap.
 */
package com.didi.one.login.model;

import java.io.Serializable;

public class GetTokenParam implements Serializable {
    public String cell;
    /**
     * role, smstype, datatype and vcode are ints, so an unset one reads as 0.
     */
    public int role;
    public int smstype;
    public int datatype;
    public String code;
    public String suuid;
    public String imei;
    public String appversion;
    public String model;
    public String channel;
    public int vcode;

    public String getAppversion() {
        return appversion;
    }

    public String getCell() {
        return cell;
    }

    public String getChannel() {
        return channel;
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

    public String getModel() {
        return model;
    }

    public int getRole() {
        return role;
    }

    public int getSmstype() {
        return smstype;
    }

    public String getSuuid() {
        return suuid;
    }

    public int getVcode() {
        return vcode;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public void setChannel(String channel) {
        this.channel = channel;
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

    public void setModel(String model) {
        this.model = model;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSmstype(int smstype) {
        this.smstype = smstype;
    }

    public void setSuuid(String suuid) {
        this.suuid = suuid;
    }

    public void setVcode(int vcode) {
        this.vcode = vcode;
    }

    @Override
    public String toString() {
        // The text begins with the LoginParam label rather than this class's name, so log lines
        // from it look like LoginParam output; all eleven fields appear in declaration order, with
        // strings single-quoted.
        return "LoginParam{" +
                "cell='" + cell + '\'' +
                ", role=" + role +
                ", smstype=" + smstype +
                ", datatype=" + datatype +
                ", code='" + code + '\'' +
                ", suuid='" + suuid + '\'' +
                ", imei='" + imei + '\'' +
                ", appversion='" + appversion + '\'' +
                ", model='" + model + '\'' +
                ", channel='" + channel + '\'' +
                ", vcode=" + vcode +
                '}';
    }
}
