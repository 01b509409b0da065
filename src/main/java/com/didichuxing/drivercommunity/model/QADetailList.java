/*
 * Gson model for a question with its detail: the asker's profile, the question text and date, a
 * delete_allowed flag, and the list of QADetail answers. isEmpty checks only the answer list and
 * ignores the question fields.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QADetailList {
    @SerializedName("user_id")
    public String user_id;

    @SerializedName("user_name")
    public String user_name;

    @SerializedName("user_img")
    public String user_img;

    @SerializedName("question_content")
    public String question_content;

    @SerializedName("company")
    public String company;

    @SerializedName("question_id")
    public String question_id;

    @SerializedName("question_date")
    public String question_date;
    
    @SerializedName("delete_allowed")
    public int delete_allowed;

    @SerializedName("list")
    public ArrayList<QADetail> list;
    
    /**
     * 是否为空，主要用于判断是否有回答列表
     */
    public boolean isEmpty(){
        // A null list, which comes from a missing key, also counts as empty.
        return list == null || list.size() <=0;
    }
}
