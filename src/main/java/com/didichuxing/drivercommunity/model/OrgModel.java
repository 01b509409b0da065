package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

import java.util.ArrayList;

public class OrgModel {
    @c(a = "current_org")
    public OrgItem            currentOrg;

    @c(a = "child_list")
    public ArrayList<OrgItem> childList;

    /**
     * navigate holds OrgItem entries like childList; either list may be null.
     */
    @c(a = "navigate")
    public ArrayList<OrgItem> navigate;
}
