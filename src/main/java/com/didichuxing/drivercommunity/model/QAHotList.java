/*
 * Gson model for a page of QAHotAnswer entries, with the next paging value and an emptiness check.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QAHotList {
	
	@SerializedName("list")
	public ArrayList<QAHotAnswer> listMsg;

	@SerializedName("next")
	public int next;
	
	
	/**
	 * 是否为空，主要用于判断是否有精彩问答列表
	 */
	public boolean isEmpty(){
		// Null counts as empty, which covers responses that have no list key.
		return listMsg == null || listMsg.size() <= 0;
	}
}
