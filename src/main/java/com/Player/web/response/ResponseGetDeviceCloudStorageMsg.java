/*
 * Cloud-storage info response made of ResponseCommon plus body b, serialized by toJsonString; its
 * static serialVersionUID is not written.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

public class ResponseGetDeviceCloudStorageMsg extends ResponseCommon{
	
	public static final long serialVersionUID = -4524482133527206281L;

	public ResponseGetDeviceCloudStorageMsgBody b;

	@Override
	public String toJsonString() {
	    return JSON.toJSONString(this);
	}
}
