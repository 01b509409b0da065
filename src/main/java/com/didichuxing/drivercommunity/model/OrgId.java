/*
 * Holds one int read from the camelCase homeOrgId key, unlike the snake_case org_id keys
 * elsewhere.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class OrgId {

    @SerializedName("homeOrgId")
    public int homeOrgId;

}
