package com.Player.web.response;

import c3.a;

public class ResponseGetSences extends ResponseCommon{
	
public ResponseGetSencesBody b;
	
	@Override
	public String toJsonString() {
		return a.toJSONString(this);
	}

}
