/*
 * Gson model of one bulletin; all five fields, unread included, are read from JSON as strings
 * under the same key names.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class Bulletin {

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("date")
    public String date;

    @SerializedName("desc")
    public String desc;

    @SerializedName("unread")
    public String unread;
}
