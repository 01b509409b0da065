package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 加入流程向导
 */
public class ProcessGuide implements Serializable {

    /* 标题 */
    @SerializedName("title")
    public String title;

    /* 备注 */
    @SerializedName("comment")
    public String comment;

    /* 预计时间 */
    @SerializedName("time")
    public String time;

}
