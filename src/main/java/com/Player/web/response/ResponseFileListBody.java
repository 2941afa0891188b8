/*
 * Body listing files, where each FileListBean mirrors one file's id, url, remark, validity time,
 * metadata and up to five sub-file URLs, all as nested static classes.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class ResponseFileListBody implements Serializable{
	public List<FileListBean> file_list;
	
	/**
	 * Static nested, so it can be built and parsed without an instance of the outer body.
	 */
	public static class FileListBean implements Serializable {
		public String file_id;
		public String url;
		public FileInfoBean file_info;
		public String remark;
		public int validity_time;
		public SubFilesBean sub_file;
		
		/**
		 * Timing and size metadata: the start and end times stay strings, while code, size, time
		 * and type are ints that default to 0.
		 */
		public static class FileInfoBean implements Serializable {
			public String end_time;
			public int file_code;
			public int file_size;
			public int file_time;
			public int file_type;
			public String start_time;
		}
		
		/**
		 * Five fixed URL slots, url_1 to url_5; a slot that is never set stays null and is left
		 * out of the JSON.
		 */
		public static class SubFilesBean implements Serializable {
			public String url_1;
			public String url_2;
			public String url_3;
			public String url_4;
			public String url_5;
		}
	}
	
	public String toJsonString() {
		return JSON.toJSONString(this);
	}
}
