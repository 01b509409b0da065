/*
 * Wraps the single msg string of a response.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class Msg {

    @SerializedName("msg")
    public String msg;

}
