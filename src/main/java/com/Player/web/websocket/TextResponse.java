/*
 * Turns cloud-server answer text into response objects with fastjson. Each typed method passes its
 * class to parse, so callers must null-check the result before reading h or b.
 */
package com.Player.web.websocket;

import com.alibaba.fastjson.JSON;

import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseQueryUserInfo;
import com.Player.web.response.ResponseServer1;

/**
 * Parses the cloud server's answers; text that can't be parsed gives null.
 */
public class TextResponse
{
	/**
	 * A successful parse can still leave h or b null when the text lacks those keys.
	 */
	public static <T> T parse(String json,Class<T> clazz)
	{
		try
		{
			return JSON.parseObject(json, clazz);
		}catch(Exception e)
		{
			return null;
		}
	}

	public static ResponseCommon responseWithNoData(String json)
	{
		return parse(json, ResponseCommon.class);
	}

	public static ResponseQueryUserInfo queryUserInfo(String json)
	{
		return parse(json, ResponseQueryUserInfo.class);
	}

	public static ResponseServer1 getServer1(int cmd,String json)
	{
		return parse(json, ResponseServer1.class);
	}
}
