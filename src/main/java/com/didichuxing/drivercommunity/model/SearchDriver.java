/*
 * Describes one driver search hit: id, name and image URL strings from JSON.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class SearchDriver {

    @SerializedName("driver_id")
    public String driver_id;

    @SerializedName("driver_name")
    public String driver_name;

    @SerializedName("driver_img")
    public String driver_img;

}
