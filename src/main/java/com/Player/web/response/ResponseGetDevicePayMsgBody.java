/*
 * Body listing DevicePayments records.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class ResponseGetDevicePayMsgBody implements Serializable{
	public static final long serialVersionUID = -4524482133527206281L;
	
	/**
	 * Has no default, so it is null until set and is then left out of the JSON.
	 */
	public List<DevicePayments> payments;
	
	public String toJsonString() {
        return JSON.toJSONString(this);
    }

}
