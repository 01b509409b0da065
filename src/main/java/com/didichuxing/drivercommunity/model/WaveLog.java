/*
 * Gson data holder pairing a serialized event name with its label.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class WaveLog {

    @SerializedName("event")
    public String event;

    @SerializedName("label")
    public String label;
}
