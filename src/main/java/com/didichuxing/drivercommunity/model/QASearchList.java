/*
 * Gson model wrapping search results as a list of QASearch. It has no next paging value.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class QASearchList {
	
	@SerializedName("list")
	public ArrayList<QASearch> listMsg;
	
	
	/**
	 * 是否为空，主要用于判断是否有司机列表
	 */
	public boolean isEmpty(){
		return listMsg == null || listMsg.size() <= 0;
	}
}
