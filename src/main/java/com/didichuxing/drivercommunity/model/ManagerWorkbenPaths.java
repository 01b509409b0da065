package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

import java.util.ArrayList;

public class ManagerWorkbenPaths {

    /**
     * list may be null. There is no isEmpty helper here.
     */
    @c(a = "list")
    public ArrayList<ManagerWorkbenPath> list;

}
