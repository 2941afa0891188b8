/*
 * Body pairing an item_id with its list of DeviceHtmlExpire entries; a field that is null is left
 * out when serialized.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class ResponseDeviceHtmlMsgBody implements Serializable{
	public String item_id;
	public List<DeviceHtmlExpire> expire;
	
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
