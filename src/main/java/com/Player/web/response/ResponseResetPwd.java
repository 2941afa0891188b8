package com.Player.web.response;

import c3.a;

public class ResponseResetPwd extends ResponseCommon{
	
	public ResponseResetPwdBody b;
	
	@Override
	public String toJsonString() {
		return a.toJSONString(this);
	}

}
