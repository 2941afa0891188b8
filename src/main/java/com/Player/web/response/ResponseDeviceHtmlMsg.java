/*
 * Response made of ResponseCommon plus a ResponseDeviceHtmlMsgBody in b, serialized whole by
 * toJsonString.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

public class ResponseDeviceHtmlMsg extends ResponseCommon{
	
	public static final long serialVersionUID = 8255236789537523140L;
	
	public ResponseDeviceHtmlMsgBody b;
	
	@Override
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
