/*
 * Holds five int counts from JSON, one each for bulletins, topics, answers, questions and likes; a
 * key missing from the JSON leaves its count at 0.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class MsgSummary {

    @SerializedName("bulletin")
    public int bulletin;

    @SerializedName("topic")
    public int topic;

    @SerializedName("answer")
    public int answer;

    @SerializedName("question")
    public int question;

    @SerializedName("like")
    public int like;

}
