/*
 * Holds one role as an org id and an org name, both strings from JSON.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class Role {
    @SerializedName("org_id")
    public String orgId;
    @SerializedName("org_name")
    public String orgName;
}
