/*
 * Rooms response made of ResponseCommon plus body b with the room list.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

public class ResponseGetRooms extends ResponseCommon{
	
	public ResponseGetRoomsBody b;
	
	@Override
	public String toJsonString() {
		return JSON.toJSONString(this);
	}

}
