package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 修改小组名称
 */
public class ModifyGroupName implements Serializable {

    /* 小组ID */
    @SerializedName("group_id")
    public String group_id;

    /* 小组名称 */
    @SerializedName("group_name")
    public String group_name;

}
