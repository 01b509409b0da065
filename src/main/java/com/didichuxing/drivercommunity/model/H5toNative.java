/*
 * Gson model for a message with a string key and a free-form param that stays a JsonObject.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

public class H5toNative {

    @SerializedName("key")
    public String key;

    @SerializedName("param")
    public JsonObject param;
}
