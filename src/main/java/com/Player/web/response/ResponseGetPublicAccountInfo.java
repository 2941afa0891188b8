/*
 * Public account info response made of ResponseCommon plus body b listing the account entries.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

public class ResponseGetPublicAccountInfo extends ResponseCommon {
	
	public ResponseGetPublicAccountInfoBody b;
	
	@Override
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
