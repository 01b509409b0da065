package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

/**
 * Holds one url, which is null until assigned.
 */
public class ScanResult {

    @c(a = "url")
    public String url;

}
