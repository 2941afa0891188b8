package com.Player.web.response;

import c3.a;

public class ResponseServer1 extends ResponseCommon {
	public ResponseServer1Body b;

	@Override
	public String toJsonString() {
		return a.toJSONString(this);
	}
}
