/*
 * Holds a title, an int star value and a comment, read from JSON.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class StarData {

    @SerializedName("title")
    public String title;

    @SerializedName("star")
    public int    star;

    @SerializedName("comment")
    public String comment;

}
