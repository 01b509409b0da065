/*
 * Gson model for one bulletin's title, date, author and content, all kept as strings.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class BulletinDetail {
    @SerializedName("title")
    public String title;

    @SerializedName("date")
    public String date;

    @SerializedName("author")
    public String author;

    @SerializedName("content")
    public String content;
}
