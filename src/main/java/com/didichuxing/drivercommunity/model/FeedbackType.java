/*
 * Gson model for feedback categories. Each has an id, name, description, parent id and name, leaf
 * flag and sort value.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FeedbackType {
    /**
     * True when typeList is null or empty.
     */
    public boolean isEmpty() {
        return (typeList == null || typeList.isEmpty());
    }

    @SerializedName("list")
    public ArrayList<TypeItem> typeList;

    public class TypeItem {
        @SerializedName("cate_id")
        public int cate_id;

        @SerializedName("cate_name")
        public String cate_name;

        @SerializedName("cate_describe")
        public String cate_describe;

        /**
         * The parent id, leaf flag and sort value arrive as strings, unlike cate_id, which is an
         * int.
         */
        @SerializedName("cate_pid")
        public String cate_pid;

        @SerializedName("cate_pname")
        public String cate_pname;

        @SerializedName("is_leaf")
        public String is_leaf;

        @SerializedName("cate_sort")
        public String cate_sort;
    }
}
