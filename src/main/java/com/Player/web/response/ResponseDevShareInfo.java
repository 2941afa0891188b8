/*
 * Device share response made of ResponseCommon plus body b holding the share list, serialized by
 * toJsonString.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

public class ResponseDevShareInfo extends ResponseCommon{
	public static final long serialVersionUID = 8255236789537523140L;
	
	public ResponseDevShareInfoBody b;
	
	@Override
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
	
}
