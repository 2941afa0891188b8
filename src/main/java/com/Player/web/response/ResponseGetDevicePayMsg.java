package com.Player.web.response;

import c3.a;

public class ResponseGetDevicePayMsg extends ResponseCommon{
	/**
	 * Changing this ID makes forms serialized before the change fail to deserialize.
	 */
	public static final long serialVersionUID = -4524482133527206281L;
	
	public ResponseGetDevicePayMsgBody b;

	@Override
	public String toJsonString() {
	    return a.toJSONString(this);
	}
}
