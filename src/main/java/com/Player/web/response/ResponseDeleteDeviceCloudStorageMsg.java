/*
 * Delete-cloud-storage response that carries its own header h and body b instead of extending
 * ResponseCommon; toJsonString serializes both.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import com.Player.web.websocket.Header;

import java.io.Serializable;

public class ResponseDeleteDeviceCloudStorageMsg implements Serializable {
	/**
	 * Static, so it versions Java serialization but is never written to JSON.
	 */
	public static final long serialVersionUID = -4524482133527206281L;
	
	public Header h;
	
	public ResponseDeleteDeviceCloudStorageMsgBody b;
	
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
	
	
}
