/*
 * Gson model for one bulletin entry, marked Serializable so an instance can be passed through Java
 * serialization.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BulletinItem implements Serializable {
    @SerializedName("bulletin_id")
    public String bulletinId;

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String desc;

    @SerializedName("date")
    public String date;

    /**
     * Kept as an int, so Gson leaves it at 0 when the key is absent.
     */
    @SerializedName("status")
    public int status;
    
    @SerializedName("msg_id")
    public String msgId;
}
