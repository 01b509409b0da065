package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

import java.util.ArrayList;

public class MonitorDriverList {

    @c(a = "status")
    public String status;

    @c(a = "desc")
    public String desc;

    @c(a = "total")
    public String total;
    
    @c(a = "next")
    public int    next;
    
    @c(a = "list")
	public ArrayList<MonitorDriver> list;

	/**
	 * A null list counts as empty, so callers can skip the null check.
	 */
	public boolean isEmpty() {
        return list == null ? true : list.size() <= 0;
    }

}
