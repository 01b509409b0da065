/*
 * Gson wrapper holding SystemInfo messages and an int next field.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SystemInfoList {
    @SerializedName("next")
    public int next;

    @SerializedName("list")
    public ArrayList<SystemInfo> list;

    /**
     * True when the list is null or has no entries.
     */
    public boolean isEmpty() {
        return !(list != null && list.size() > 0);
    }
}
