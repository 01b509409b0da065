/*
 * Gson wrapper whose list field holds ApplicationInfo entries.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApplicationInfos {

    @SerializedName("list")
    public ArrayList<ApplicationInfo> list;
}
