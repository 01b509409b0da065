/*
 * Gson model for a total and a list of organisations, each with an id, name and unread count. All
 * of these stay strings as received.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BulletinStatusGroupData {

    @SerializedName("list_total")
    public String list_total;


    @SerializedName("list")
    public List<BulletinStatusGroupItem> list;

    /**
     * True when list is null or empty, so callers can check it before reading items.
     */
    public boolean isEmpty() {
        return (list == null || list.size() <= 0);
    }

    public class BulletinStatusGroupItem {

        @SerializedName("org_id")
        public String org_id;


        @SerializedName("org_name")
        public String org_name;

        @SerializedName("org_unread_num")
        public String org_unread_num;
    }
}
