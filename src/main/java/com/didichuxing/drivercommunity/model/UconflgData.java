/*
 * Holds three ints from JSON, including the unread bulletin count; the field names mix snake_case
 * and camelCase.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class UconflgData {

    @SerializedName("driversign_module")
    public int driversign_module;

    /*
     * 未读数量
     */
    @SerializedName("unread_bulletin_num")
    public int unread_bulletin_num;

    @SerializedName("headquarter_direct")
    public int headquarterDirect;
}
