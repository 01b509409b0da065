/*
 * Gson model for an update prompt: version, message text, download link, title, button labels and
 * a force flag.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class AppUpdateInfo {
    @SerializedName("version")
    public String version;

    @SerializedName("msg")
    public String desContent;

    @SerializedName("url")
    public String downloadUrl;

    @SerializedName("title")
    public String title;

    @SerializedName("update_btn")
    public String updateBtn;

    @SerializedName("ignore_btn")
    public String ignoreBtn;

    @SerializedName("is_force")
    public int forceUpdate;  //是否强制升级 1 是，0 否

    /**
     * Only the exact value 1 forces the update; 0 and any other value do not.
     */
    public boolean needForceUpdate() {
        return forceUpdate == 1;
    }
}
