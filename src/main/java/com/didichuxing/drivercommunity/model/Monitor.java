package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

/**
 * value is a String even though it holds a count.
 */
public class Monitor {

    /* 数量 */
    @c(a = "value")
    public String value;

    /* 描述 */
    @c(a = "desc")
    public String desc;

    /* 类型 */
    @c(a = "type")
    public String type;

}
