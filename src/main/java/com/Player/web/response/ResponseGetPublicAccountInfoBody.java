/*
 * Body listing public account entries; wechat_platform_infos starts empty, so it serializes as []
 * until filled.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseGetPublicAccountInfoBody implements Serializable{
	public List<PublicAccountInfo> wechat_platform_infos = new ArrayList<PublicAccountInfo>();

	public String toJsonString() {
		return JSON.toJSONString(this);
	}

	/**
	 * One account entry; every field, id and create_time included, is a String, and any that is
	 * null is left out of the JSON.
	 */
	public static class PublicAccountInfo implements Serializable {
		public String create_time;
		public String custom_flag;
		public String id;
		public String wechat_platform_link;
		public String wechat_platform_remake;
		public String wechat_platform_url;
	}
}
