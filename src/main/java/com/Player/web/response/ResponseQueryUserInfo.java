/*
 * Holds a user-info answer: the common header plus a ResponseLoginBody body b.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

public class ResponseQueryUserInfo extends ResponseCommon {
	public ResponseLoginBody b;

	@Override
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
