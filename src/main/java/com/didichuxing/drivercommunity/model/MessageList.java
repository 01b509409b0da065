/*
 * Gson model for one page of message items, plus the next paging value from the response.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MessageList {
    @SerializedName("list")
    public ArrayList<MessageItem> messageList;

    @SerializedName("next")
    public int next;
}
