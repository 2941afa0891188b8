/*
 * Body with the single super_password string, which is left out of the JSON when null.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ResponseDeviceSuperPasswordInfoBody implements Serializable {
	
	public String super_password;
	
	public String toJsonString() {
        return JSON.toJSONString(this);
    }
}
