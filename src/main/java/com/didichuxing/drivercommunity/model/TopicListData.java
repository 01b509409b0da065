/*
 * Gson model for a page of topics with the next paging value. Each TopicItem holds an id, title,
 * description, join_speech text and a thumbnail image URL.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TopicListData {
    @SerializedName("next")
    public int next;

    @SerializedName("list")
    public ArrayList<TopicItem> topicList;

    public class TopicItem {
        @SerializedName("topic_id")
        public String topicId;

        /**
         * Read from key topic, the same key TopicDetailData uses for its title.
         */
        @SerializedName("topic")
        public String topicTitle;

        @SerializedName("join_speech")
        public String joinSpeech;

        @SerializedName("desc")
        public String topicDesc;

        @SerializedName("thumb_img")
        public String thumbImg;
    }
    
    
    /**
     * 是否为空，主要用于判断是否有话题列表
     */
    public boolean isEmpty(){
        // A null list and a list of size zero both return true.
        return topicList == null || topicList.size() <=0;
    }
}
