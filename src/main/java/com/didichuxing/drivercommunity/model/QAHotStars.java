/*
 * Gson model wrapping a list of QAHotRecommend users, with a check for a missing or empty list.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QAHotStars {
	
	@SerializedName("list")
	public ArrayList<QAHotRecommend> list;
	
	
	/**
	 * 是否为空，主要用于判断是否有推荐用户列表
	 */
	public boolean isEmpty(){
		return list == null || list.size() <= 0;
	}
}
