/*
 * Shared-device list response made of ResponseCommon plus body b; its static serialVersionUID
 * versions Java serialization only.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

public class ResponseGetShareDeviceList extends ResponseCommon{
	public static final long serialVersionUID = -2593198517431617619L;
	
	public ResponseGetShareDeviceListBody b;
	
	@Override
	public String toJsonString() {
		return JSON.toJSONString(this);
	}

}
