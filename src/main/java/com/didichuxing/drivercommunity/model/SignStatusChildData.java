/*
 * Holds one page of drivers, each with an id, name, image and phone, plus an int next read from
 * JSON.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignStatusChildData {

    @SerializedName("next")
    public int                            next;

    @SerializedName("list")
    public List<SignStatusChildItem> list;

    public boolean isEmpty() {
        // Returns true for a null list as well as for a zero-size one.
        return list == null ? true : list.size() <= 0;
    }

    /**
     * Inner, non-static class nested in the page type.
     */
    public class SignStatusChildItem {

        @SerializedName("driver_id")
        public String driver_id;

        @SerializedName("driver_name")
        public String driver_name;

        @SerializedName("driver_img")
        public String driver_img;
        
        @SerializedName("phone")
        public String phone;

    }

}
