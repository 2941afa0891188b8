package com.Player.web.response;

import c3.a;

import com.Player.web.websocket.Header;

import java.io.Serializable;

/**
 * An answer of the cloud server that carries only its header.
 */
public class ResponseCommon implements Serializable {
	public Header h;

	public String toJsonString() {
		return a.toJSONString(this);
	}
}
