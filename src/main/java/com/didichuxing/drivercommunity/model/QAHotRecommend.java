/*
 * Gson model for one recommended user: id, name, avatar image and a type string.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

public class QAHotRecommend {
	
	@SerializedName("user_id")
    public String user_id;
	
	@SerializedName("user_name")
    public String user_name;
	
	@SerializedName("user_img")
    public String user_img;
	
	@SerializedName("type")
    public String type;

}
