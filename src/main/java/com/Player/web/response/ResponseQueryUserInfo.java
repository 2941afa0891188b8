package com.Player.web.response;

import c3.a;

public class ResponseQueryUserInfo extends ResponseCommon {
	public ResponseLoginBody b;

	@Override
	public String toJsonString() {
		return a.toJSONString(this);
	}
}
