/*
 * Gson model for one page of drivers, each with a name and head image, plus the next value.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BulletinStatusChildData {

    @SerializedName("next")
    public int next;


    @SerializedName("list")
    public List<BulletinStatusChildItem> list;

    /**
     * Has no SerializedName, so Gson matches it only by its own field name.
     */
    public String groupPosition;

    /**
     * True when list is null or empty.
     */
    public boolean isEmpty() {
        return (list == null || list.size() <= 0);
    }

    public class BulletinStatusChildItem {

        @SerializedName("driver_name")
        public String driver_name;

        @SerializedName("head_img")
        public String head_img;
    }
}
