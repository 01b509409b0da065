/*
 * Gson model for a user's speech list: the user's profile fields at the top, the next paging
 * value, and a list of SpeechItem entries. isEmpty returns true when that list is null or has no
 * elements.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MySpeechList {
    @SerializedName("user_id")
    public String userId;

    @SerializedName("user_img")
    public String userImg;

    @SerializedName("user_name")
    public String userName;

    @SerializedName("company")
    public String company;

    @SerializedName("next")
    public int next;

    @SerializedName("list")
    public ArrayList<SpeechItem> speechList;

    /**
     * One speech in the list. Its images arrive under speech_img as a list of ImageItem.
     */
    public class SpeechItem {
        @SerializedName("speech_id")
        public String speechId;

        @SerializedName("topic_id")
        public String topicId;

        @SerializedName("speech_content")
        public String speechContent;

        @SerializedName("speech_img")
        public ArrayList<ImageItem> imgList;

        @SerializedName("speech_date")
        public String speechDate;

        @SerializedName("topic")
        public String topic;
    }
    
    
    /**
     * 是否为空，主要用于判断是否有发言列表
     */
    public boolean isEmpty() {
        // Null is treated as empty because Gson leaves the field null when the list key is absent.
        return speechList == null || speechList.size() <= 0;
    }
}
