/*
 * Gson model for one speech in full detail: the author's profile, topic, content, images,
 * counters, flags and the comment list. Each CommentItem names two users, each by a separate id
 * field and name field. isEmpty checks only the comment list.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SpeechDetailData {
    /**
     * The int flags is_banned, delete_allowed and like_state read as 0 when they are missing from
     * the JSON.
     */
    @SerializedName ("is_banned")
    public int isBanned;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("user_img")
    public String userImg;

    @SerializedName("user_name")
    public String userName;

    @SerializedName("company")
    public String company;

    @SerializedName("topic_id")
    public String topicId;

    @SerializedName("topic_title")
    public String topicTitle;

    @SerializedName("speech_id")
    public String speechId;

    @SerializedName("speech_content")
    public String speechContent;

    @SerializedName("speech_img")
    public ArrayList<ImageItem> speechImgList;

    @SerializedName("speech_date")
    public String speechDate;

    @SerializedName("delete_allowed")
    public int deleteAllowed;

    /**
     * The comment count is read from key comments as a String, while the comment entries
     * themselves come from key list.
     */
    @SerializedName("comments")
    public String commentNum;

    @SerializedName("like_num")
    public int likeNum;

    @SerializedName("like_state")
    public int likeState;


    @SerializedName("list")
    public ArrayList<CommentItem> commentList;

    /**
     * One comment, holding its id and content plus the from_ and to_ user ids and display names as
     * plain strings.
     */
    public class CommentItem {
        @SerializedName("comment_id")
        public String commentId;

        @SerializedName("comment_content")
        public String commentContent;

        @SerializedName("from_uid")
        public String fromUid;

        @SerializedName("from_user")
        public String fromUser;

        @SerializedName("to_uid")
        public String toUid;

        @SerializedName("to_user")
        public String toUser;
    }
    
    
    /**
     * 是否为空，主要用于判断是否有回复列表
     */
    public boolean isEmpty(){
        // A null list, which comes from a missing key, also counts as empty.
        return commentList == null || commentList.size() <=0;
    }
}
