/*
 * Serializable Gson model for one city: a numeric id, a name, the a_score and b_score strings, and
 * a content string.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FilterCity implements Serializable {
    @SerializedName("city_id")
    public int city_id;

    @SerializedName("city_name")
    public String city_name;

    @SerializedName("a_score")
    public String a_score;

    @SerializedName("b_score")
    public String b_score;

    @SerializedName("content")
    public String content;
}
