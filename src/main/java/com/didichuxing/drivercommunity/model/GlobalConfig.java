/*
 * Serializable Gson model for app-wide settings; only the inventory block is mapped.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GlobalConfig implements Serializable {
    @SerializedName("inventory")
    public Inventory inventory;

    /**
     * Must also be Serializable, because GlobalConfig serializes this field. isOpen and
     * wxShareOpen are kept as raw ints.
     */
    public class Inventory implements Serializable {
        @SerializedName("title")
        public String title;

        @SerializedName("show_url")
        public String showUrl;

        @SerializedName("is_open")
        public int isOpen;

        @SerializedName("wx_share_open")
        public int wxShareOpen;

        @SerializedName("wx_share_title")
        public String wxShareTitle;

        @SerializedName("wx_share_content")
        public String wxShareContent;
    }
}
