package com.Player.web.response;

import c3.a;

public class ResponseGetDeviceCloudStorageMsg extends ResponseCommon{
	
	/**
	 * Changing this ID makes earlier serialized forms of this class fail to load.
	 */
	public static final long serialVersionUID = -4524482133527206281L;

	public ResponseGetDeviceCloudStorageMsgBody b;

	@Override
	public String toJsonString() {
	    return a.toJSONString(this);
	}
}
