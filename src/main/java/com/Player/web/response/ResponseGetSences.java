/*
 * Response that pairs ResponseCommon with a ResponseGetSencesBody in b, serialized by
 * toJsonString.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

public class ResponseGetSences extends ResponseCommon{
	
public ResponseGetSencesBody b;
	
	@Override
	public String toJsonString() {
		return JSON.toJSONString(this);
	}

}
