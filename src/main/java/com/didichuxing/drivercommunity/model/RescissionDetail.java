package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

/**
 * 解约流程详情
 */
public class RescissionDetail {

    /**
     * 提示语
     */
    @SerializedName("show_text")
    public String showText;

    /**
     * 公司ID
     */
    @SerializedName("company_id")
    public String companyId;

    /**
     * 公司名
     */
    @SerializedName("company_name")
    public String companyName;

    /**
     * 公司Logo
     */
    @SerializedName("company_logo")
    public String companyLogo;

    /**
     * 按钮文案
     */
    @SerializedName("button")
    public String button;

    /**
     * 解约状态： 0：初始状态,继续聊聊 1：继续聊聊,yes 2：继续聊聊,no 3：解约,status=0 4：解约,status=1
     */
    @SerializedName("type")
    public int    type;
}
