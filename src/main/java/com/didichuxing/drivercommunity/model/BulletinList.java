/*
 * Gson model for one page of bulletin messages, with the next value and an unread count.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BulletinList {

    @SerializedName("next")
    public int next;

    @SerializedName("unreadnum")
    public int unReadNum;

    @SerializedName("list")
    public ArrayList<MessageItem> messageList;
}
