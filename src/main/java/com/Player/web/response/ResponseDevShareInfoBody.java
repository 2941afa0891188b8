/*
 * Body holding the device share list; share_list has no default, so a null list is left out of the
 * JSON.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class ResponseDevShareInfoBody implements Serializable{
	
	public List<DevShareInfo> share_list;
	
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
