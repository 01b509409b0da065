/*
 * Gson model for a list of app entries, each with an icon, title, link, numeric id and red-dot
 * value.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppListIndex {

    /**
     * One entry; redDot is kept as the raw int from the JSON and is not read here.
     */
    public static class AppItem {
        @SerializedName("icon")
        public String icon;

        @SerializedName("title")
        public String title;

        @SerializedName("url")
        public String url;

        @SerializedName("id")
        public int id;

        @SerializedName("redDot")
        public int redDot;

    }

    @SerializedName("list")
    public ArrayList<AppItem> appList;

}
