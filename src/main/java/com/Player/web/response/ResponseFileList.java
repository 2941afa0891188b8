package com.Player.web.response;

import c3.a;

public class ResponseFileList extends ResponseCommon{
	public ResponseFileListBody b;
	
	@Override
	public String toJsonString() {
		return a.toJSONString(this);
	}
}
