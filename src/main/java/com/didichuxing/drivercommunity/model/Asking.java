/*
 * Gson model holding the single speech_id value read from the JSON.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class Asking {

    @SerializedName("speech_id")
    public String speech_id;

}
