/*
 * Details of one stored file: its id, url, FileInfos metadata, remark, validity time and SubFiles
 * links.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ResponseFileDetailBody implements Serializable{
	public String file_id;
	public String url;
	public FileInfos file_info;
	public String remark;
	/**
	 * A primitive, so it reads 0 when never set.
	 */
	public int validity_time;
	public SubFiles sub_file;
	
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
