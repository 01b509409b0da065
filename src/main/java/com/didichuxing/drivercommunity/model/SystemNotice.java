/*
 * Gson model carrying a single have_news integer.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class SystemNotice {
    @SerializedName("have_news")
    public int have_news;
}
