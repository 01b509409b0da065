package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

/**
 * A single order_id with no isEmpty check; callers test it for null.
 */
public class SearchOrder {

    @c(a = "order_id")
    public String order_id;

}
