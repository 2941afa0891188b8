/*
 * Body holding the room list as ResponseRoomBean entries, null until set.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class ResponseGetRoomsBody implements Serializable{

	public List<ResponseRoomBean> datas;
	
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
