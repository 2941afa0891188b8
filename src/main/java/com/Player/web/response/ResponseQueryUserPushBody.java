/*
 * Push settings body; the int flags default to 0 and unread_push_count defaults to an empty
 * string, so all three always appear in the JSON.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ResponseQueryUserPushBody implements Serializable {
	public int is_recv_push;
	public int is_wechat_recv_push;
	public String unread_push_count = "";
	
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
