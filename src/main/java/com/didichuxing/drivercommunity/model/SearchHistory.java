/*
 * Holds one saved search entry, where type 1 is an order number and type 2 a driver name or phone
 * number.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchHistory implements Serializable {

    /* 搜索记录类型   1订单号 2司机姓名或手机号 */
    @SerializedName("type")
    public int type;

    /* 搜索记录内容 */
    @SerializedName("content")
    public String content;

}
