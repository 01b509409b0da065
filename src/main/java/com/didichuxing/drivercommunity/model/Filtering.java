/*
 * Gson model that wraps a list of FilterCity entries and a tips string; isEmpty is true when the
 * list is null or empty.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Filtering {
    public boolean isEmpty() {
        return (list == null || list.isEmpty());
    }

    @SerializedName("list")
    public ArrayList<FilterCity> list;

    @SerializedName("tips")
    public String tips;

}
