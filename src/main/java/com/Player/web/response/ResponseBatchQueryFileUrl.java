/*
 * Response wrapper whose body b holds batch file URLs; toJsonString serializes it, inherited
 * fields included, with fastjson.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

public class ResponseBatchQueryFileUrl extends ResponseCommon {

	public ResponseBatchQueryFileUrlBody b;

	@Override
	public String toJsonString() {
		return JSON.toJSONString(this);
	}

}
