package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Serializable, so field types must stay serializable. All are String or int.
 */
public class MessageItem implements Serializable {

    /* 消息ID */
    @c(a = "msg_id")
    public String msgId;

    /* 标题 */
    @c(a = "title")
    public String title;

    /* 描述 */
    @c(a = "desc")
    public String desc;

    /* 消息类型 */
    @c(a = "type")
    public int    type;

    /* 文档ID */
    @c(a = "bulletin_id")
    public String bulletinId;

    /* 日期 */
    @c(a = "date")
    public String date;

    /* 是否已读 0未读 1已读 */
    @c(a = "status")
    public int    status;

    /** 未读数
     * 1 有
     * 2没有
     */
    @c(a = "unread")
    public String unread;
}
