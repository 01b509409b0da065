/*
 * Gson model of one category; HeadquarterDirectAdapter shows cate_name as the title and
 * topic_total as the count text.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class HeadquarterDirect {

    @SerializedName("cate_name")
    public String cate_name;

    @SerializedName("topic_total")
    public String topic_total;

    @SerializedName("cate_id")
    public String cate_id;
}
