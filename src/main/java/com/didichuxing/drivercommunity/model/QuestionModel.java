/*
 * Gson model for one question with the asker's profile, status, text and date. QAHotAnswer extends
 * it to add answer fields.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class QuestionModel {
	
	/**
	 * Stays at 0 when the status key is absent from the JSON.
	 */
	@SerializedName("status")
    public int status;
	
	@SerializedName("user_id")
    public String user_id;
	
	@SerializedName("user_name")
    public String user_name;
	
	@SerializedName("user_img")
    public String user_img;
	
	@SerializedName("company")
    public String company;
	
	@SerializedName("question_id")
    public String question_id;
	
	@SerializedName("question_content")
    public String question_content;
	
	@SerializedName("question_date")
    public String question_date;
	
}
