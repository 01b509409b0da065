package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

import java.util.List;

public class SignStatusGroupData {

    @c(a = "tips")
    public String                         tips;

    @c(a = "list")
    public List<SignStatusGroupItem> list;

    /**
     * A null list counts as empty.
     */
    public boolean isEmpty() {
        return list == null ? true : list.size() <= 0;
    }

    public class SignStatusGroupItem {

        @c(a = "org_id")
        public String org_id;

        @c(a = "org_name")
        public String org_name;

        /**
         * count is a String, not an int.
         */
        @c(a = "count")
        public String count;

    }

}
