/*
 * Generic response with a header h, an isLocalLogin flag and a body b of any type T, all
 * serialized as one JSON object.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import com.Player.web.websocket.Header;

public class ResponseCommonNew<T>  {

	public Header h;

	/**
	 * Primitive, so it always appears in the JSON and is false unless set.
	 */
	public boolean isLocalLogin = false;

	public T b;
	
	public String toJsonString() {
        return JSON.toJSONString(this);
    }
}
