/*
 * Gson model holding only a group id, read from "group_id".
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class Group {
    @SerializedName("group_id")
    public String groupId;
}
