package com.Player.web.response;

import c3.a;

import java.util.List;

public class ResponseGetShareDeviceListBody {
	
	/**
	 * Stays null until assigned, so callers must check before iterating.
	 */
	public List<ShareDeviceBean> devs;
	
	public String toJsonString() {
		return a.toJSONString(this);
	}
	
}
