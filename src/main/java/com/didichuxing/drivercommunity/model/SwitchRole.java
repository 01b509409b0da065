/*
 * Carries a role id and an org id, both strings under snake_case JSON keys.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class SwitchRole {
    @SerializedName("role_id")
    public String role_id;

    @SerializedName("org_id")
    public String org_id;

}
