/*
 * Holds a signature string and its expired value, read from JSON as a long.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class QCloudSign {
    @SerializedName("signature")
    public String signature;

    @SerializedName("expired")
    public long   expired;
}
