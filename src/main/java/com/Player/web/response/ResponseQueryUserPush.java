/*
 * Push-setting response made of ResponseCommon plus body b with the push flags.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

public class ResponseQueryUserPush extends ResponseCommon{
	
	public ResponseQueryUserPushBody b;
	
	@Override
	public String toJsonString() {
		return JSON.toJSONString(this);
	}

}
