package com.didichuxing.drivercommunity.model;

import com.google.gson.a.c;

import java.io.Serializable;

/**
 * Serializable. Every field is a String except validity, which is an int.
 */
public class MonitorDriver implements Serializable {
    
	/* 司机id */
	@c(a = "driver_id")
	public String driver_id;
	
	/* 司机名字 */
	@c(a = "driver_name")
	public String driver_name;
	
	/* 司机头像 */
	@c(a = "driver_image")
	public String driver_image;
	
	/* 状态时间 */
	@c(a = "status_time")
	public String status_time;
	
	/* 听单状态 */
	@c(a = "listen_mode")
	public String listen_mode;
	
	/* 有效性 */
	@c(a = "validity")
	public int validity;

}
