package com.Player.web.response;

import c3.a;

import java.io.Serializable;
import java.util.List;

public class ResponseDevShareInfoBody implements Serializable{
	
	/**
	 * Null until assigned; check it before iterating.
	 */
	public List<DevShareInfo> share_list;
	
	public String toJsonString() {
		return a.toJSONString(this);
	}
}
