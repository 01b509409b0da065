/*
 * Gson model for a page of questions, with the next paging value and an emptiness check.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyQAList {

	@SerializedName("list")
	public ArrayList<QuestionModel> listMsg;

	@SerializedName("next")
	public int next;
	
	
	/**
	 * 是否为空，主要用于判断是否有问题列表
	 */
	public boolean isEmpty(){
		// A missing list key leaves the field null, so null also counts as empty.
		return listMsg == null || listMsg.size() <= 0;
	}
}
