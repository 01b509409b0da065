/*
 * Gson model holding three strings read from the keys uid, ticket and gticket.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class WhiteListData {
    @SerializedName("uid")
    public String uid;

    @SerializedName("ticket")
    public String ticket;

    @SerializedName("gticket")
    public String gTicket;
}
