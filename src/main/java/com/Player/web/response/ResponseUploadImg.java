package com.Player.web.response;

import c3.a;

import java.io.Serializable;

public class ResponseUploadImg extends ResponseCommon  implements Serializable  {
	
	public ResponseUploadImgBody b;
	
	@Override
	public String toJsonString() {
		return a.toJSONString(this);
	}

}
