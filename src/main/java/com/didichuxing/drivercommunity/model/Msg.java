package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

/**
 * Wraps a single msg string, which may be null.
 */
public class Msg {

    @c(a = "msg")
    public String msg;

}
