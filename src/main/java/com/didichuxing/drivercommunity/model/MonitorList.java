package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

import java.util.ArrayList;

public class MonitorList {

    @c(a = "desc")
    public String desc;

    @c(a = "tips")
    public String tips;

    @c(a = "listening")
    public ArrayList<Monitor> listening;

    @c(a = "in_service")
    public ArrayList<Monitor> in_service;

    @c(a = "offline_cars")
    public ArrayList<Monitor> offline_cars;
    
    
    /**
     * Empty only when all three lists are null or empty. Any one non-empty list makes this false.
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
