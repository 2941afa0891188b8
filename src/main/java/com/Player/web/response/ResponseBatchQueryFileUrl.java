package com.Player.web.response;

import c3.a;

public class ResponseBatchQueryFileUrl extends ResponseCommon {

	public ResponseBatchQueryFileUrlBody b;

	@Override
	public String toJsonString() {
		return a.toJSONString(this);
	}

}
