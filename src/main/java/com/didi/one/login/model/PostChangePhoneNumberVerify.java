/*
 * Fields of the verification step of a phone-number change, all strings and null until set.
 */
package com.didi.one.login.model;

import java.io.Serializable;

public class PostChangePhoneNumberVerify implements Serializable {
    public String code;
    public String oldCell;
    public String newCell;
    public String ticket;
    public String force;
}
