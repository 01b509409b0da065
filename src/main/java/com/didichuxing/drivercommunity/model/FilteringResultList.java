/*
 * Serializable Gson page of FilteringResult rows, with the next value and a hint string.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FilteringResultList implements Serializable {
    /**
     * True when result_list is null or empty.
     */
    public boolean isEmpty() {
        return (result_list == null || result_list.isEmpty());
    }

    @SerializedName("list")
    public ArrayList<FilteringResult> result_list;

    @SerializedName("next")
    public int next;

    @SerializedName("hint")
    public String hint;
}
