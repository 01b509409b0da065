package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

public class PushMessageData {
    
    /**
     * Type constants run from 0 to 4. This class compares none of them against its own fields.
     */
    public static final int TYPE_COMPANY  = 0;

    public static final int TYPE_TOPIC  = 1;

    public static final int TYPE_QUESTION = 2;

    public static final int TYPE_ANSWER = 3;

    public static final int TYPE_LIKE = 4;
    
    @c(a = "push_id")
    public String pushId;

    @c(a = "type")
    public int    type;

    @c(a = "info_type")
    public int    infoType;

    @c(a = "info_id")
    public String infoId;

    @c(a = "time")
    public long   time;

    /**
     * The field is named content, but its annotation key is desc.
     */
    @c(a = "desc")
    public String content;

    @c(a = "title")
    public String title;

    @c(a = "url")
    public String url;

}
