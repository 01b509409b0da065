package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

/**
 * Role and organisation ids, both held as Strings.
 */
public class SwitchRole {
    @c(a = "role_id")
    public String role_id;

    @c(a = "org_id")
    public String org_id;

}
