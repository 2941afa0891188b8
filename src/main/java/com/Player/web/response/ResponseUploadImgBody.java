package com.Player.web.response;

import c3.a;

import java.io.Serializable;

public class ResponseUploadImgBody implements Serializable {
	
	/**
	 * Null until set; serialized along with the body since it is not transient.
	 */
	public String img_url;
	
	public String toJsonString() {
		return a.toJSONString(this);
	}

}
