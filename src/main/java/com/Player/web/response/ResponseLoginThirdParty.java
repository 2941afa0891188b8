package com.Player.web.response;

import c3.a;

public class ResponseLoginThirdParty extends ResponseCommon {
	
	public ResponseLoginThirdPartyBody b;
	
	@Override
	public String toJsonString() {
		return a.toJSONString(this);
	}

}
