package com.Player.web.response;

import c3.a;

public class ResponseRefreshSession extends ResponseCommon{
	
	public ResponseRefreshSessionBody b;
	
	@Override
	public String toJsonString() {
		return a.toJSONString(this);
	}

}
