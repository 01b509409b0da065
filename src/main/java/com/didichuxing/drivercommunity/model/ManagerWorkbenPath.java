package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

/**
 * One path and its URL; either may be null.
 */
public class ManagerWorkbenPath {

    @c(a = "path")
    public String path;
    
    @c(a = "url")
    public String url;

}
