/*
 * Holds the login reply read from JSON: a role status, a manager flag, city and organization ids,
 * a phone number and a ticket.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    /* 0:司机，1:司管 */
    @SerializedName("status")
    public int    status;

    @SerializedName("is_manager")
    public int isManager;

    @SerializedName("city_id")
    public String cityId;

    /* 组织ID */
    @SerializedName("org_id")
    public String orgId;

    @SerializedName("phone")
    public String phone;

    @SerializedName("ticket")
    public String ticket;

}
