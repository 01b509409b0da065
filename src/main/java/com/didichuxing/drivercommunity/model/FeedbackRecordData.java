/*
 * Gson model for one page of feedback records and the next value. Each record has a title, an
 * answered flag, a time and an id, all strings.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedbackRecordData {

    @SerializedName("next")
    public int next;

    /**
     * True when list is null or empty.
     */
    public boolean isEmpty() {
        return (list == null || list.size() <= 0);
    }

    @SerializedName("list")
    public List<RecordItem> list;

    public class RecordItem {
        @SerializedName("title")
        public String mRecordTitle;

        @SerializedName("is_answer")
        public String mIsAnswer;

        @SerializedName("time")
        public String mRecordTime;

        @SerializedName("id")
        public String mRecordId;
    }
}
