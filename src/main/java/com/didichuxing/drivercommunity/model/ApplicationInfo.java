/*
 * Gson model of an application entry: a drawable resource name, a key checked for badges, and a
 * display name.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class ApplicationInfo {
    @SerializedName("res")
    public String res;

    @SerializedName("key")
    public String key;

    @SerializedName("name")
    public String name;
}
