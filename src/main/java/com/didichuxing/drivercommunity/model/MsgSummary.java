package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

/**
 * Per-category counts. Each is an int and defaults to 0.
 */
public class MsgSummary {

    @c(a = "bulletin")
    public int bulletin;

    @c(a = "topic")
    public int topic;

    @c(a = "answer")
    public int answer;

    @c(a = "question")
    public int question;

    @c(a = "like")
    public int like;

}
