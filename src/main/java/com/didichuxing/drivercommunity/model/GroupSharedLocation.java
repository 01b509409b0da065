/*
 * Serializable Gson model for one driver's shared position within a group, with status, plate,
 * time and distance.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GroupSharedLocation implements Serializable {
    @SerializedName("driver_id")
    public String driver_id;


    @SerializedName("driver_name")
    public String driver_name;

    @SerializedName("driver_img")
    public String driver_img;

    @SerializedName("plate_no")
    public String plate_no;

    @SerializedName("status")
    public String status;

    /**
     * The coordinates are strings as received and must be parsed before building a LatLng, unlike
     * distance, which Gson reads as a number.
     */
    @SerializedName("latitude")
    public String latitude;

    @SerializedName("longitude")
    public String longitude;

    @SerializedName("location_time")
    public String location_time;

    @SerializedName("distance")
    public double distance;
}
