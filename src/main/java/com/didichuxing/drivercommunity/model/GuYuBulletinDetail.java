/*
 * Gson model for a bulletin with a numeric id and string title, date, author, receive, unread and
 * content values.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class GuYuBulletinDetail {
    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("date")
    public String date;

    @SerializedName("author")
    public String author;

    @SerializedName("receive")
    public String receive;

    @SerializedName("unread")
    public String unread;

    @SerializedName("content")
    public String content;

}
