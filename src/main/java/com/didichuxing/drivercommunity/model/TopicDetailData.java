/*
 * Gson model for one topic page: the topic id, title, description and join_speech text, the next
 * paging value, and a list of SpeechItem entries. Each SpeechItem carries the author's id, name
 * and avatar, along with the content, images, like count and comment count.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TopicDetailData {
    @SerializedName("topic_id")
    public String topicId;

    /**
     * The JSON key is topic, not topic_title as in SpeechDetailData.
     */
    @SerializedName("topic")
    public String topicTitle;

    @SerializedName("join_speech")
    public String joinSpeech;

    @SerializedName("desc")
    public String topicDesc;

    @SerializedName("next")
    public int next;

    @SerializedName("list")
    public ArrayList<SpeechItem> speechList;

    public class SpeechItem {
        @SerializedName("speech_id")
        public String speechId;

        @SerializedName("speech_content")
        public String speechContent;

        @SerializedName("speech_img")
        public ArrayList<ImageItem> imgList;

        @SerializedName("user_id")
        public String userId;

        @SerializedName("user_name")
        public String userName;

        @SerializedName("user_img")
        public String userHeadImgUrl;

        @SerializedName("like_num")
        public int likeNum;

        @SerializedName("comment_num")
        public int commentNum;

        @SerializedName("speech_date")
        public String speechDate;
    }

    /**
     * 是否为空，主要用于判断是否有发言列表
     */
    public boolean isEmpty(){
        // Null counts as empty as well as a list with no elements.
        return speechList == null || speechList.size() <=0;
    }
}
