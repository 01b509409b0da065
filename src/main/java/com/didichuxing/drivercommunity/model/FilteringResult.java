/*
 * Serializable Gson model for one driver row: id, name, charge time, finish flow and serve score,
 * all kept as strings.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FilteringResult implements Serializable {
    @SerializedName("driver_id")
    public String driver_id;

    @SerializedName("driver_name")
    public String driver_name;

    @SerializedName("charge_time")
    public String charge_time;

    @SerializedName("finish_flow")
    public String finish_flow;

    @SerializedName("serve_score")
    public String serve_score;
}
