/*
 * Body holding datas, a list of ResponseSenceBean entries that is left out of the JSON while null.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class ResponseGetSencesBody implements Serializable{

public List<ResponseSenceBean> datas;
	
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
