/*
 * Holds tips text and a list of orgs, each with an id, a name and a count kept as a string.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignStatusGroupData {

    @SerializedName("tips")
    public String                         tips;

    @SerializedName("list")
    public List<SignStatusGroupItem> list;

    public boolean isEmpty() {
        // Returns true for a null list as well as for a zero-size one.
        return list == null ? true : list.size() <= 0;
    }

    public class SignStatusGroupItem {

        @SerializedName("org_id")
        public String org_id;

        @SerializedName("org_name")
        public String org_name;

        @SerializedName("count")
        public String count;

    }

}
