/*
 * Pairs a path with a URL, both strings read from JSON keys of the same names.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class ManagerWorkbenPath {

    @SerializedName("path")
    public String path;
    
    @SerializedName("url")
    public String url;

}
