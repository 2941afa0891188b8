/*
 * Holds a device-state answer: the common header plus body b, which holds a list of DevState
 * entries, each pairing a device id with an int state.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class ResponseDevState extends ResponseCommon {
	public ResponseDevStateBody b;

	@Override
	public String toJsonString() {
		return JSON.toJSONString(this);
	}

	public static class ResponseDevStateBody implements Serializable {
		public List<DevState> devs;
	}

	public static class DevState implements Serializable {
		public String id;
		public int state;
	}
}
