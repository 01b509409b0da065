/*
 * Gson wrapper for a list of HeadquarterDirect entries.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HeadquarterDirectList {

    @SerializedName("list")
    public ArrayList<HeadquarterDirect> list;

    /**
     * True when the list is null or has no entries, so a missing JSON field counts as empty.
     */
    public boolean isEmpty() {
        return !(list != null && list.size() > 0);
    }
}
