package com.Player.web.response;

import c3.a;

public class ResponseFileDetail extends ResponseCommon{
	public ResponseFileDetailBody b;
	
	@Override
	public String toJsonString() {
		return a.toJSONString(this);
	}
}
