/*
 * Third-party login response made of ResponseCommon plus body b with the user profile.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

public class ResponseLoginThirdParty extends ResponseCommon {
	
	public ResponseLoginThirdPartyBody b;
	
	@Override
	public String toJsonString() {
		return JSON.toJSONString(this);
	}

}
