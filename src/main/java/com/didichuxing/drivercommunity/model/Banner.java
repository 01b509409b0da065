/*
 * Serializable Gson model for a banner: a title, a picture link and the link to open.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Banner implements Serializable {

    @SerializedName("title")
    public String title;

    @SerializedName("picurl")
    public String picUrl;

    @SerializedName("jumpurl")
    public String jumpUrl;
}
