/*
 * File list response made of ResponseCommon plus body b with the file entries.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

public class ResponseFileList extends ResponseCommon{
	public ResponseFileListBody b;
	
	@Override
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
