/*
 * Image upload response made of ResponseCommon plus body b with the uploaded image's URL,
 * serialized by toJsonString.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ResponseUploadImg extends ResponseCommon  implements Serializable  {
	
	public ResponseUploadImgBody b;
	
	@Override
	public String toJsonString() {
		return JSON.toJSONString(this);
	}

}
