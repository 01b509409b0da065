package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

/**
 * Login result. Fields stay null or 0 unless assigned.
 */
public class LoginResponse {

    /* 0:司机，1:司管 */
    @c(a = "status")
    public int    status;

    @c(a = "is_manager")
    public int isManager;

    @c(a = "city_id")
    public String cityId;

    /* 组织ID */
    @c(a = "org_id")
    public String orgId;

    @c(a = "phone")
    public String phone;

    @c(a = "ticket")
    public String ticket;

}
