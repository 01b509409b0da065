/*
 * Holds an organization view from JSON: the current org, its child orgs and a navigate list, all
 * as OrgItem values.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrgModel {
    @SerializedName("current_org")
    public OrgItem            currentOrg;

    @SerializedName("child_list")
    public ArrayList<OrgItem> childList;

    @SerializedName("navigate")
    public ArrayList<OrgItem> navigate;
}
