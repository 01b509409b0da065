/*
 * Wraps the list of process guide steps read from JSON.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 加入流程向导
 */
public class ProcessGuideList {

    @SerializedName("list")
    public ArrayList<ProcessGuide> list;

    public boolean isEmpty() {
        // Treats a null list and a zero-size list the same, as empty.
        return list == null ? true : list.size() <= 0;
    }

}
