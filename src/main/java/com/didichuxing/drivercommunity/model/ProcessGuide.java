package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * 加入流程向导
 */
public class ProcessGuide implements Serializable {

    /* 标题 */
    @c(a = "title")
    public String title;

    /* 备注 */
    @c(a = "comment")
    public String comment;

    /* 预计时间 */
    @c(a = "time")
    public String time;

}
