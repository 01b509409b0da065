/*
 * Holds an invite image, name and URL, all strings read from snake_case JSON keys.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class ShareGroup {

    @SerializedName("invite_img")
    public String invite_img;

    @SerializedName("invite_name")
    public String invite_name;

    @SerializedName("invite_url")
    public String invite_url;

}
