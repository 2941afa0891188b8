package com.Player.web.response;

import c3.a;

public class ResponseDeviceSuperPasswordInfo extends ResponseCommon{
	
	public ResponseDeviceSuperPasswordInfoBody b;
	
	@Override
	public String toJsonString() {
        return a.toJSONString(this);
    }
	
}
