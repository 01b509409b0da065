/*
 * Carries the login reply, with Gson filling each field from the JSON key in its annotation;
 * isManager and status are integers, the rest strings.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

/**
 * 用途：用于存储登陆信息请求
 */

public class NewLoginResponse {
    @SerializedName("is_manager")
    public int isManager;

    @SerializedName("city_id")
    public String cityId;

    @SerializedName("phone")
    public String phone;

    @SerializedName("status")
    public int status;

    @SerializedName("ticket")
    public String ticket;
}
