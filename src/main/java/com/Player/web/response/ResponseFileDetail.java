/*
 * File detail response made of ResponseCommon plus one file's details in body b.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

public class ResponseFileDetail extends ResponseCommon{
	public ResponseFileDetailBody b;
	
	@Override
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
