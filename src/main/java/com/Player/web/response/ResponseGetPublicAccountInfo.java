package com.Player.web.response;

import c3.a;

public class ResponseGetPublicAccountInfo extends ResponseCommon {
	
	public ResponseGetPublicAccountInfoBody b;
	
	@Override
	public String toJsonString() {
		return a.toJSONString(this);
	}
}
