/*
 * Gson model of one system message with its creation time, title and content, all kept as strings.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class SystemInfo {
    @SerializedName("create_time")
    public String create_time;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

}
