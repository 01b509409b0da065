/*
 * Holds a user profile from JSON, split into three static nested parts: common identity, driver
 * details and manager details. A part stays null when its key is missing from the JSON.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("common")
    public Common  common;

    @SerializedName("driver")
    public Driver  driver;

    @SerializedName("manager")
    public Manager manager;

    public static class Common {

        @SerializedName("user_id")
        public String userId;

        /**
         * Gson reads either user_img or head_img into this field, and writes it back under
         * user_img.
         */
        @SerializedName(value = "user_img", alternate = "head_img")
        public String userImg;

        @SerializedName("user_name")
        public String userName;

    }

    public static class Driver {

        @SerializedName("company")
        public String company;

        @SerializedName("phone")
        public String phone;

        @SerializedName("unread_bulletin")
        public int    unreadBulletin;

        @SerializedName("change_manager")
        public int    changeManager;

        /* 是否为司管 0：否 1：是 */
        @SerializedName("is_vip")
        public int    isVip;

    }

    public static class Manager {

        @SerializedName("driver_num")
        public String driverNum;

        /**
         * roleNum is an int, while driverNum is a String.
         */
        @SerializedName("role_num")
        public int    roleNum;

        @SerializedName("change_driver")
        public int    changeDriver;

        @SerializedName("org_name")
        public String orgName;
    }
}
