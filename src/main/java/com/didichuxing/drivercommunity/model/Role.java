package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

/**
 * Same org_id and org_name pair as OrgItem, but without equals or hashCode.
 */
public class Role {
    @c(a = "org_id")
    public String orgId;
    @c(a = "org_name")
    public String orgName;
}
