/*
 * Describes one push message from JSON: ids, two int type codes, a long time, text fields and a
 * URL.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class PushMessageData {
    
    /**
     * Int codes from 0 to 4; this class never compares them with type or infoType itself.
     */
    public static final int TYPE_COMPANY  = 0;

    public static final int TYPE_TOPIC  = 1;

    public static final int TYPE_QUESTION = 2;

    public static final int TYPE_ANSWER = 3;

    public static final int TYPE_LIKE = 4;
    
    @SerializedName("push_id")
    public String pushId;

    @SerializedName("type")
    public int    type;

    @SerializedName("info_type")
    public int    infoType;

    @SerializedName("info_id")
    public String infoId;

    @SerializedName("time")
    public long   time;

    /**
     * The JSON key desc fills the field named content.
     */
    @SerializedName("desc")
    public String content;

    @SerializedName("title")
    public String title;

    @SerializedName("url")
    public String url;

}
