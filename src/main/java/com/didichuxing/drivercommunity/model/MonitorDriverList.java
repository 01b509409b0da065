/*
 * Holds one page of monitored drivers, with status, desc and total as strings and next as an int.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MonitorDriverList {

    @SerializedName("status")
    public String status;

    @SerializedName("desc")
    public String desc;

    @SerializedName("total")
    public String total;
    
    @SerializedName("next")
    public int    next;
    
    @SerializedName("list")
	public ArrayList<MonitorDriver> list;

	public boolean isEmpty() {
        // Returns true for a null list as well as for a zero-size one.
        return list == null ? true : list.size() <= 0;
    }

}
