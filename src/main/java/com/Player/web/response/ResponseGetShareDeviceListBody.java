/*
 * Body holding the shared device list devs as ShareDeviceBean entries.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class ResponseGetShareDeviceListBody {
	
	public List<ShareDeviceBean> devs;
	
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
	
}
