/*
 * Holds one monitor figure from JSON; value, desc and type all arrive as strings, value included.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class Monitor {

    /* 数量 */
    @SerializedName("value")
    public String value;

    /* 描述 */
    @SerializedName("desc")
    public String desc;

    /* 类型 */
    @SerializedName("type")
    public String type;

}
