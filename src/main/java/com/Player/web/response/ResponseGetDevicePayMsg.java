/*
 * Device payment response made of ResponseCommon plus body b with the payment list, serialized
 * whole by toJsonString.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

public class ResponseGetDevicePayMsg extends ResponseCommon{
	public static final long serialVersionUID = -4524482133527206281L;
	
	public ResponseGetDevicePayMsgBody b;

	@Override
	public String toJsonString() {
	    return JSON.toJSONString(this);
	}
}
