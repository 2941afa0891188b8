package com.Player.web.response;

import c3.a;

public class ResponseGetRooms extends ResponseCommon{
	
	public ResponseGetRoomsBody b;
	
	@Override
	public String toJsonString() {
		return a.toJSONString(this);
	}

}
