/*
 * Describes one message in a list, read from JSON, and implements Serializable so the whole item
 * can go through Java serialization.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The unread field is a String holding 1 or 2, while status is an int holding 0 or 1.
 */
public class MessageItem implements Serializable {

    /* 消息ID */
    @SerializedName("msg_id")
    public String msgId;

    /* 标题 */
    @SerializedName("title")
    public String title;

    /* 描述 */
    @SerializedName("desc")
    public String desc;

    /* 消息类型 */
    @SerializedName("type")
    public int    type;

    /* 文档ID */
    @SerializedName("bulletin_id")
    public String bulletinId;

    /* 日期 */
    @SerializedName("date")
    public String date;

    /* 是否已读 0未读 1已读 */
    @SerializedName("status")
    public int    status;

    /** 未读数
     * 1 有
     * 2没有
     */
    @SerializedName("unread")
    public String unread;
}
