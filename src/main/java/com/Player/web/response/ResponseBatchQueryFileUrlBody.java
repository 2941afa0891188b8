/*
 * Body listing cloud files for a batch URL query.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseBatchQueryFileUrlBody implements Serializable{
	/**
	 * Starts as an empty list, so it serializes as [] rather than being left out when nothing is
	 * added.
	 */
	public List<CloudFiles> file_list = new ArrayList<CloudFiles>();
	
	public String toJsonString() {return JSON.toJSONString(this);}
}
