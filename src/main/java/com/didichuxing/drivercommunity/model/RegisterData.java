/*
 * Gson model holding the single uid value read from the JSON.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class RegisterData {
    @SerializedName("uid")
    public String uid;
}
