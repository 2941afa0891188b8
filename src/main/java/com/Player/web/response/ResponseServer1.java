/*
 * Holds the best-server answer: the common header plus a ResponseServer1Body body b.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

public class ResponseServer1 extends ResponseCommon {
	public ResponseServer1Body b;

	@Override
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
