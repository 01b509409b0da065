/*
 * Groups monitor figures into three lists (listening, in service and offline cars), along with a
 * description and tips text.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MonitorList {

    @SerializedName("desc")
    public String desc;

    @SerializedName("tips")
    public String tips;

    @SerializedName("listening")
    public ArrayList<Monitor> listening;

    @SerializedName("in_service")
    public ArrayList<Monitor> in_service;

    @SerializedName("offline_cars")
    public ArrayList<Monitor> offline_cars;
    
    
    /**
     * Returns true only when all three lists are null or empty; a single non-empty list makes it
     * false. For example, listening null, in_service empty and offline_cars holding one Monitor
     * falls through the nested checks and returns false.
     */
    public boolean isEmpty() {
        if (listening == null || listening.size() <= 0) {
            if (in_service == null || in_service.size() <= 0) {
                if (offline_cars == null || offline_cars.size() <= 0) {
                    return true;
                }
            }
        }
        return false;
    }

}
