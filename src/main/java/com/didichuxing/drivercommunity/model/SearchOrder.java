/*
 * Holds one order id from a search result.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class SearchOrder {

    @SerializedName("order_id")
    public String order_id;

}
