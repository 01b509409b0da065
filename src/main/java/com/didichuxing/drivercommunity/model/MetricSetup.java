/*
 * Carries one metric id and its set status, the same pair as MetricList.Metric without the
 * description.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class MetricSetup {

    /* 指标ID */
    @SerializedName("metric_id")
    public int metric_id;

    /* 0代表未设置 1代表已设置 */
    @SerializedName("status")
    public int status;

}
