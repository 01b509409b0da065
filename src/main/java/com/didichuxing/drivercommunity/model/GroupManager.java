/*
 * Serializable Gson model for one group member: driver id, head image, name, join time and
 * inviter, all strings.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupManager implements Serializable {
    @SerializedName("driver_id")
    public String driver_id;


    @SerializedName("head_img")
    public String head_img;

    @SerializedName("name")
    public String name;

    @SerializedName("join_time")
    public String join_time;

    @SerializedName("inviter")
    public String inviter;
}
