/*
 * Request fields for a phone-number change, public so callers fill them directly. Unset ints and
 * doubles stay 0, so lat 0.0 looks the same as an unset latitude.
 */
package com.didi.one.login.model;

import java.io.Serializable;

public class PostChangePhoneNumber implements Serializable {
    public String cell;
    public String imei;
    public String suuid;
    public String appversion;
    public String channel;
    public String model;
    public String os;
    public String networkType;
    public String maptype;
    public String city_id;
    public String area;
    public int role;
    public int datatype;
    public int smstype;
    public int vcode;
    public double lat;
    public double lng;
}
