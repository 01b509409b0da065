package com.didi.one.login.model;

import java.io.Serializable;

/**
 * Asks the test passport for the code of an upward SMS.
 */
public class GetServerCode4Test implements Serializable {

    String phone;
    int role;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
