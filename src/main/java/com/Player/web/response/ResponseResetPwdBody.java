package com.Player.web.response;

import c3.a;

public class ResponseResetPwdBody {
	
	/**
	 * Null until set; unlike most sibling bodies, this class is not Serializable.
	 */
	public String email;
	
	public String toJsonString() {
		return a.toJSONString(this);
	}

}
