/*
 * Describes one driver in a monitor list, read from JSON: id, name, image, status time and listen
 * mode as strings, plus an int validity.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, with field names that match the snake_case JSON keys.
 */
public class MonitorDriver implements Serializable {
    
	/* 司机id */
	@SerializedName("driver_id")
	public String driver_id;
	
	/* 司机名字 */
	@SerializedName("driver_name")
	public String driver_name;
	
	/* 司机头像 */
	@SerializedName("driver_image")
	public String driver_image;
	
	/* 状态时间 */
	@SerializedName("status_time")
	public String status_time;
	
	/* 听单状态 */
	@SerializedName("listen_mode")
	public String listen_mode;
	
	/* 有效性 */
	@SerializedName("validity")
	public int validity;

}
