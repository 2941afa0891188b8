/*
 * Body describing one version record with its model, version, title, url, size, type and creation
 * time as flat fields.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ResponseDeviceLastVersionBody implements Serializable {
	public static final long serialVersionUID = -4524482133527206281L;
	
	public String create_time;
	public String enter_id;
	/**
	 * The int fields default to 0 and are always written, unlike the String fields, which are left
	 * out when null.
	 */
	public int id;
	public String model;
	public int size;
	public String title;
	public int type;
	public String url;
	public String version;
	
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
	
}
