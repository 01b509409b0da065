/*
 * Gson model holding a uid and the ticket read from the "new_ticket" field.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class Bigbang {
    @SerializedName("uid")
    public String uid;

    @SerializedName("new_ticket")
    public String ticket;
}
