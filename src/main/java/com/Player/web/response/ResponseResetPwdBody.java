/*
 * Body carrying one email string, which is left out of the JSON while null.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

public class ResponseResetPwdBody {
	
	public String email;
	
	public String toJsonString() {
		return JSON.toJSONString(this);
	}

}
