/*
 * Gson model for one answer in a question's detail: the answerer's profile, audio data, like count
 * and state, and status flags. Here audio_length is kept as a String, unlike the int that
 * QAHotAnswer uses.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class QADetail {
    @SerializedName("user_id")
    public String user_id;

    @SerializedName("user_name")
    public String user_name;

    @SerializedName("user_img")
    public String user_img;

    @SerializedName("company")
    public String company;

    @SerializedName("answer_date")
    public String answer_date;

    @SerializedName("audio_url")
    public String audio_url;

    @SerializedName("audio_length")
    public String audio_length;

    @SerializedName("listen")
    public String listen;

    @SerializedName("more")
    public String more;

    /**
     * The int flags status, like_state, like_num and is_expired default to 0 when their keys are
     * missing from the JSON.
     */
    @SerializedName("status")
    public int status;

    @SerializedName("like_state")
    public int like_state;

    @SerializedName("like_num")
    public int like_num;

    @SerializedName("answer_id")
    public String answer_id;

    @SerializedName("is_expired")
    public int is_expired;
}
