/*
 * Body holding img_url, its single String field, which is left out of the JSON when null.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ResponseUploadImgBody implements Serializable {
	
	public String img_url;
	
	public String toJsonString() {
		return JSON.toJSONString(this);
	}

}
