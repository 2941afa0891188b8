package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import com.Player.web.websocket.Header;

import java.io.Serializable;

/**
 * An answer of the cloud server that carries only its header.
 */
public class ResponseCommon implements Serializable {
	public Header h;

	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
