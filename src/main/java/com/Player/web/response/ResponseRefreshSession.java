/*
 * Session refresh response made of ResponseCommon plus body b with the new expiry.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

public class ResponseRefreshSession extends ResponseCommon{
	
	public ResponseRefreshSessionBody b;
	
	@Override
	public String toJsonString() {
		return JSON.toJSONString(this);
	}

}
