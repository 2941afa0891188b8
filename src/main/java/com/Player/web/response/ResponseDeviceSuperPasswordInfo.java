/*
 * Response carrying a device's super password in body b, serialized by toJsonString.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

public class ResponseDeviceSuperPasswordInfo extends ResponseCommon{
	
	public ResponseDeviceSuperPasswordInfoBody b;
	
	@Override
	public String toJsonString() {
        return JSON.toJSONString(this);
    }
	
}
