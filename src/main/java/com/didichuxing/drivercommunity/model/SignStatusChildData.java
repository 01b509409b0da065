package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

import java.util.List;

public class SignStatusChildData {

    @c(a = "next")
    public int                            next;

    @c(a = "list")
    public List<SignStatusChildItem> list;

    /**
     * A null list counts as empty.
     */
    public boolean isEmpty() {
        return list == null ? true : list.size() <= 0;
    }

    /**
     * Non-static inner class, so each item keeps a reference to its SignStatusChildData.
     */
    public class SignStatusChildItem {

        @c(a = "driver_id")
        public String driver_id;

        @c(a = "driver_name")
        public String driver_name;

        @c(a = "driver_img")
        public String driver_img;
        
        @c(a = "phone")
        public String phone;

    }

}
