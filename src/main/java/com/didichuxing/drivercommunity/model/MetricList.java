/*
 * Wraps the JSON list of metrics, each with an int id, a description and an int status where 0
 * means not set and 1 means set.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MetricList {

    @SerializedName("list")
    public ArrayList<Metric> list;

    /**
     * Field names keep the snake_case JSON keys.
     */
    public static class Metric {

        /* 指标ID */
        @SerializedName("metric_id")
        public int    metric_id;

        /* 指标描述 */
        @SerializedName("metric_desc")
        public String metric_desc;

        /* 0代表未设置 1代表已设置 */
        @SerializedName("status")
        public int    status;

    }
}
