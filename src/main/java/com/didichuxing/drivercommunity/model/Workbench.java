/*
 * Gson model of a workbench payload: a status code, org id and notice text, the app list items,
 * and a list of metric entries, each carrying display text, a path, an icon, extra data and a
 * red-dot count.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Workbench {

    @SerializedName("status")
    public int status;

    @SerializedName("org_id")
    public String orgId;

    @SerializedName("applist")
    public List<AppListIndex.AppItem> appList;

    @SerializedName("list")
    public List<MetricData> list;

    @SerializedName("notice")
    public String notice;

    public static class MetricData {

        @SerializedName("metric_id")
        public int metricId = -1;

        @SerializedName("metric_desc")
        public String metricDesc;

        @SerializedName("metric_data")
        public String metricData;

        @SerializedName("path")
        public String path;

        @SerializedName("icon")
        public String icon;

        @SerializedName("extra")
        public String extra;

        @SerializedName("redDot")
        public int redDot;
    }
}
