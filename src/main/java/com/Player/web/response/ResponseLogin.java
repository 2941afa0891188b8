package com.Player.web.response;

import c3.a;

import java.io.Serializable;

public class ResponseLogin extends ResponseCommon implements Serializable {
	
	public ResponseLoginBody b;
	
	@Override
	public String toJsonString() {
		return a.toJSONString(this);
	}
}
