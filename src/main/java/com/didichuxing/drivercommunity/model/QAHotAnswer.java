/*
 * Gson model for a featured answer. Because it extends QuestionModel, one JSON object fills both
 * the inherited question fields and these answer fields.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class QAHotAnswer extends QuestionModel{
	
	@SerializedName("audio_url")
    public String audio_url;
	
	/**
	 * Parsed as an int, so the JSON value must be numeric.
	 */
	@SerializedName("audio_length")
    public int audio_length;
	
	@SerializedName("listen")
    public String listen;
	
	@SerializedName("more")
    public String more;

	@SerializedName("like_num")
    public int like_num;
	
	@SerializedName("answer_id")
    public String answer_id;
	
	@SerializedName("answer_date")
    public String answer_date;
}
