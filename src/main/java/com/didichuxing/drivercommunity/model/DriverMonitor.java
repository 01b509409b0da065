package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

/**
 * Latitude and longitude are strings and must be parsed before they can build a LatLng.
 */
public class DriverMonitor {
    @SerializedName("driver_id")
    public String driver_id;

    @SerializedName("plate_no")
    public String plate_no;

    @SerializedName("status")
    public String status;

    @SerializedName("latitude")
    public String latitude;

    @SerializedName("longitude")
    public String longitude;

    @SerializedName("location_time")
    public String location_time;

    @SerializedName("status_time")
    public String status_time;
}
