/*
 * Holds the fields of a send-code request as public fields with matching accessors, plus static
 * KEY_ strings naming ten of them. The KEY_ values are shared by the whole class and can be
 * changed through static setters, so a change made anywhere is seen by every later reader. Unset
 * strings stay null and unset ints stay 0.
 */
package com.didi.one.login.model;

import java.io.Serializable;

/**
 * 发送验证码参数
 */
public class GetCodeParam implements Serializable {
    /* 字段key */
    public static String KEY_cell = "cell";
    /**
     * Each key string equals its field's name; source, origin_id, country_id and loc_country have
     * no key.
     */
    public static String KEY_role = "role";
    public static String KEY_smstype = "smstype";
    public static String KEY_datatype = "datatype";
    public static String KEY_suuid = "suuid";
    public static String KEY_imei = "imei";
    public static String KEY_appversion = "appversion";
    public static String KEY_model = "model";
    public static String KEY_channel = "channel";
    public static String KEY_vcode = "vcode";


    /**
     * 手机号码
     */
    public String cell;
    /**
     * 角色
     */
    public int role;
    /**
     * 短信类型
     */
    public int smstype;
    /**
     * 返回值类型
     */
    public int datatype;
    /**
     * 标识手机号和设备的唯一性
     */
    public String suuid;
    /**
     * 手机id
     */
    public String imei;
    /**
     * 版本号
     */
    public String appversion;
    /**
     * 手机型号
     */
    public String model;
    /**
     * 渠道
     */
    public String channel;
    /**
     * 图形验证码
     */
    public int vcode;

    /**
     * source has no accessors and no KEY_ entry, and toString leaves it out, so it is reached only
     * as a public field.
     */
    public int source;

    /**
     * origin_id, country_id and loc_country are public here, unlike the private origin_id in the
     * other request models.
     */
    public String origin_id;

    public String country_id;

    public int loc_country;

    /**
     * Static accessors for the KEY_ strings. Static fields are not written by Java serialization,
     * so a serialized instance carries field values but not these keys.
     */
    public static String getKEY_cell() {
        return KEY_cell;
    }

    /**
     * Reassigns the key for every user of GetCodeParam, not just one instance; e.g. after
     * setKEY_cell("phone"), getKEY_cell returns "phone" everywhere.
     */
    public static void setKEY_cell(String KEY_cell) {
        GetCodeParam.KEY_cell = KEY_cell;
    }

    public String getCell() {
        return cell;
    }

    /**
     * Instance setters are plain assignments, so a value set here and one written straight to the
     * public field land in the same place.
     */
    public void setCell(String cell) {
        this.cell = cell;
    }

    public static String getKEY_role() {
        return KEY_role;
    }

    public static void setKEY_role(String KEY_role) {
        GetCodeParam.KEY_role = KEY_role;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public static String getKEY_smstype() {
        return KEY_smstype;
    }

    public static void setKEY_smstype(String KEY_smstype) {
        GetCodeParam.KEY_smstype = KEY_smstype;
    }

    public int getSmstype() {
        return smstype;
    }

    /**
     * smstype is an int with no check against any set of allowed values.
     */
    public void setSmstype(int smstype) {
        this.smstype = smstype;
    }

    public static String getKEY_datatype() {
        return KEY_datatype;
    }

    public static void setKEY_datatype(String KEY_datatype) {
        GetCodeParam.KEY_datatype = KEY_datatype;
    }

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public static String getKEY_suuid() {
        return KEY_suuid;
    }

    public static void setKEY_suuid(String KEY_suuid) {
        GetCodeParam.KEY_suuid = KEY_suuid;
    }

    public String getSuuid() {
        return suuid;
    }

    public void setSuuid(String suuid) {
        this.suuid = suuid;
    }

    public static String getKEY_imei() {
        return KEY_imei;
    }

    public static void setKEY_imei(String KEY_imei) {
        GetCodeParam.KEY_imei = KEY_imei;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public static String getKEY_appversion() {
        return KEY_appversion;
    }

    public static void setKEY_appversion(String KEY_appversion) {
        GetCodeParam.KEY_appversion = KEY_appversion;
    }

    /**
     * Named getAppversion here, unlike CaptchaVerifyParam's getAppVersion for a field of the same
     * name.
     */
    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public static String getKEY_model() {
        return KEY_model;
    }

    public static void setKEY_model(String KEY_model) {
        GetCodeParam.KEY_model = KEY_model;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public static String getKEY_channel() {
        return KEY_channel;
    }

    public static void setKEY_channel(String KEY_channel) {
        GetCodeParam.KEY_channel = KEY_channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public static String getKEY_vcode() {
        return KEY_vcode;
    }

    public static void setKEY_vcode(String KEY_vcode) {
        GetCodeParam.KEY_vcode = KEY_vcode;
    }

    public int getVcode() {
        return vcode;
    }

    public void setVcode(int vcode) {
        this.vcode = vcode;
    }

    public int getLocCountry() {
        return loc_country;
    }

    /**
     * Any int is stored; while unset, loc_country stays 0.
     */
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
        // Lists all instance fields except source, with origin_id second; country_id is printed
        // without quotes.
        return "GetCodeParam{" +
                "cell='" + cell + '\'' +
                ", origin_id='" + origin_id + '\'' +
                ", role=" + role +
                ", smstype=" + smstype +
                ", datatype=" + datatype +
                ", suuid='" + suuid + '\'' +
                ", imei='" + imei + '\'' +
                ", appversion='" + appversion + '\'' +
                ", model='" + model + '\'' +
                ", channel='" + channel + '\'' +
                ", vcode=" + vcode +
                ", country_id=" + country_id +
                ", loc_country=" + loc_country +
                '}';
    }
}
