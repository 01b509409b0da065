package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

import java.util.ArrayList;

public class RoleList {
    /**
     * The field is named roles although its annotation key is list.
     */
    @c(a = "list")
    public ArrayList<Role> roles;
}
