/*
 * Login response made of ResponseCommon plus body b with the user profile, serialized by
 * toJsonString.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ResponseLogin extends ResponseCommon implements Serializable {
	
	public ResponseLoginBody b;
	
	@Override
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
