/*
 * Gson model for one user search result: id, avatar, name, company and a description string.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class QASearch {
	@SerializedName("user_id")
    public String user_id;
	
	@SerializedName("user_img")
    public String user_img;
	
	@SerializedName("user_name")
    public String user_name;
	
	@SerializedName("company")
    public String company;
	
	@SerializedName("desc")
    public String desc;

}
