/*
 * Serializable Gson model for a group's shared positions: driver id, group id and name, and one
 * GroupSharedLocation per entry in list.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupSharedLocationList implements Serializable  {
    @SerializedName("driver_id")
    public String driver_id;


    @SerializedName("group_id")
    public String group_id;

    @SerializedName("group_name")
    public String group_name;

    @SerializedName("list")
    public ArrayList<GroupSharedLocation> list;
}
