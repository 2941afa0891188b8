package com.Player.web.response;

import c3.a;

import java.io.Serializable;

public class ResponseRefreshSessionBody implements Serializable {

	/**
	 * Held as a long; reads 0 when never set.
	 */
	public long expire_time;
	
	public String toJsonString() {
		return a.toJSONString(this);
	}

}
