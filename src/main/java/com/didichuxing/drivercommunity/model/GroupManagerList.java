/*
 * Serializable Gson model for one group: city, driver id, group id, name and member count, a
 * leader flag, and the member list.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupManagerList implements Serializable {
    @SerializedName("city_name")
    public String city_name;

    @SerializedName("driver_id")
    public String driver_id;

    @SerializedName("group_id")
    public String group_id;

    @SerializedName("group_name")
    public String group_name;

    @SerializedName("group_num")
    public String group_num;

    /**
     * Kept as the raw int from the JSON; this class does not read its values.
     */
    @SerializedName("is_group_leader")
    public int is_group_leader;

    @SerializedName("list")
    public ArrayList<GroupManager> list;
}
