/*
 * Body with the session's expire_time as a long, which is 0 when never set.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ResponseRefreshSessionBody implements Serializable {

	public long expire_time;
	
	public String toJsonString() {
		return JSON.toJSONString(this);
	}

}
