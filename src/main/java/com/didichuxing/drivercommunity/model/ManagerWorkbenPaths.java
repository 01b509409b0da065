/*
 * Wraps the JSON list key as a list of ManagerWorkbenPath entries; the field stays null when the
 * key is absent.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ManagerWorkbenPaths {

    @SerializedName("list")
    public ArrayList<ManagerWorkbenPath> list;

}
