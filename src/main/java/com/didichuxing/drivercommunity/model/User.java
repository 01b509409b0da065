package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

public class User {

    @c(a = "common")
    public Common  common;

    @c(a = "driver")
    public Driver  driver;

    @c(a = "manager")
    public Manager manager;

    /**
     * Static nested classes, so Common, Driver and Manager can each be built on their own.
     */
    public static class Common {

        @c(a = "user_id")
        public String userId;

        /**
         * The only field here with a second key, head_img, besides user_img.
         */
        @c(a = "user_img", b = "head_img")
        public String userImg;

        @c(a = "user_name")
        public String userName;

    }

    public static class Driver {

        @c(a = "company")
        public String company;

        @c(a = "phone")
        public String phone;

        @c(a = "unread_bulletin")
        public int    unreadBulletin;

        @c(a = "change_manager")
        public int    changeManager;

        /* 是否为司管 0：否 1：是 */
        @c(a = "is_vip")
        public int    isVip;

    }

    public static class Manager {

        /**
         * driverNum is a String while roleNum is an int.
         */
        @c(a = "driver_num")
        public String driverNum;

        @c(a = "role_num")
        public int    roleNum;

        @c(a = "change_driver")
        public int    changeDriver;

        @c(a = "org_name")
        public String orgName;
    }
}
