/*
 * Holds the url string returned for a scan.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class ScanResult {

    @SerializedName("url")
    public String url;

}
