package com.Player.web.response;

import c3.a;

public class ResponseQueryUserPush extends ResponseCommon{
	
	public ResponseQueryUserPushBody b;
	
	@Override
	public String toJsonString() {
		return a.toJSONString(this);
	}

}
