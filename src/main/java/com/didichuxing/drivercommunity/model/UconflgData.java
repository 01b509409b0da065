package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

public class UconflgData {

    @c(a = "driversign_module")
    public int driversign_module;

    /*
     * 未读数量
     */
    @c(a = "unread_bulletin_num")
    public int unread_bulletin_num;

    /**
     * The only field here named in camelCase; the others keep snake_case.
     */
    @c(a = "headquarter_direct")
    public int headquarterDirect;
}
