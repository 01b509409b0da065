/*
 * Answer to a phone-number change request: an error number and message.
 */
package com.didi.one.login.model;

import java.io.Serializable;

public class ResponseChangePhoneNumber implements Serializable {
    public int errno;
    public String error;
}
