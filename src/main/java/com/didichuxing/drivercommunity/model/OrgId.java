package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

/**
 * homeOrgId is an int, while OrgItem.orgId is a String.
 */
public class OrgId {

    @c(a = "homeOrgId")
    public int homeOrgId;

}
