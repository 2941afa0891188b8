/*
 * Password reset response made of ResponseCommon plus body b with the email.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

public class ResponseResetPwd extends ResponseCommon{
	
	public ResponseResetPwdBody b;
	
	@Override
	public String toJsonString() {
		return JSON.toJSONString(this);
	}

}
