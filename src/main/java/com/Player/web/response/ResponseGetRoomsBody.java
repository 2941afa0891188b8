package com.Player.web.response;

import c3.a;

import java.io.Serializable;
import java.util.List;

public class ResponseGetRoomsBody implements Serializable{

	/**
	 * Null until assigned; check it before iterating over rooms.
	 */
	public List<ResponseRoomBean> datas;
	
	public String toJsonString() {
		return a.toJSONString(this);
	}
}
