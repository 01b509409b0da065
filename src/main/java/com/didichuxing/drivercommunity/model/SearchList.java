/*
 * Holds search results as two separate lists, one of orders and one of drivers.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchList {

    @SerializedName("order_list")
    public ArrayList<SearchOrder> order_list;

    @SerializedName("driver_list")
    public ArrayList<SearchDriver> driver_list;

    /**
     * Returns true only when both lists are null or empty; for example, one order and no drivers
     * gives false.
     */
    public boolean isEmpty() {
        if (order_list == null || order_list.size() <= 0) {
            if (driver_list == null || driver_list.size() <= 0) {
                return true;
            }
        }
        return false;
    }

}
