package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

/**
 * Same driver_id, driver_name and driver_img trio as SignStatusChildItem, minus phone.
 */
public class SearchDriver {

    @c(a = "driver_id")
    public String driver_id;

    @c(a = "driver_name")
    public String driver_name;

    @c(a = "driver_img")
    public String driver_img;

}
