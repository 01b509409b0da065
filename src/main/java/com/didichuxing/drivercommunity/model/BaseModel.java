/*
 * Holds the errno strings that BaseResponse compares replies against.
 */
package com.didichuxing.drivercommunity.model;

public class BaseModel {
    public static final String RESPONSE_OK = "0";
    public static final String CODE_CLICK = "030002";
    public static final String TICKET_ERR = "010002";
}
