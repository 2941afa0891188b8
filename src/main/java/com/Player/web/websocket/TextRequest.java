/*
 * Builds the JSON text of cloud-server requests. Each command-specific method fills a body map
 * with its own fields and passes it to request, which wraps it with a header holding the command
 * number and trace id. LinkedHashMap keeps insertion order, so keys reach the serializer in the
 * order they are put.
 */
package com.Player.web.websocket;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the JSON requests of the cloud server: {"h":{"c":command,"t":trace id},"b":{values}}.
 */
public class TextRequest
{
	/**
	 * The header gets c and then t. The caller's body map is placed unchanged under b, beside h.
	 */
	public static String request(int cmd,String userTraceID,Map<String,Object> body)
	{
		Map<String,Object> h=new LinkedHashMap<String,Object>();
		h.put("c", cmd);
		h.put("t", userTraceID);
		Map<String,Object> request=new LinkedHashMap<String,Object>();
		request.put("h", h);
		request.put("b", body);
		return JSON.toJSONString(request);
	}

	/**
	 * Sends an empty trace id, while every other builder here takes one from its caller.
	 */
	public static String getServer1(int cmd,String userAccount,String userToken,int clientType,String clientIdentity)
	{
		Map<String,Object> b=new LinkedHashMap<String,Object>();
		b.put("user", userAccount);
		b.put("token", userToken);
		b.put("client_type", clientType);
		b.put("client_id", clientIdentity);
		return request(cmd, "", b);
	}

	/**
	 * Sends account and email side by side, plus a numeric language id and os as a string.
	 */
	public static String login(int cmd,String userTraceID,String account,String email,int language,String psw,String os)
	{
		Map<String,Object> b=new LinkedHashMap<String,Object>();
		b.put("user", account);
		b.put("email", email);
		b.put("language", language);
		b.put("password", psw);
		b.put("os", os);
		return request(cmd, userTraceID, b);
	}

	public static String resetPasswordContent(int cmd,String userTraceID,String account)
	{
		Map<String,Object> b=new LinkedHashMap<String,Object>();
		b.put("user", account);
		return request(cmd, userTraceID, b);
	}

	/**
	 * The language goes twice: as a numeric id under language and as text under lang.
	 */
	public static String queryUserInfo(int cmd,String userTraceID,String account,int languageId,String langStr)
	{
		Map<String,Object> b=new LinkedHashMap<String,Object>();
		b.put("user", account);
		b.put("language", languageId);
		b.put("lang", langStr);
		return request(cmd, userTraceID, b);
	}

	/**
	 * Here os and client_id are ints, while login sends os as a string. unbind goes as a JSON
	 * boolean and the push switches as ints.
	 */
	public static String setUserPush(int cmd,int languageId,String userTraceID,int os,int clientId,String appName,String account,
			int isRecvPush,int isWechatRecvPush,boolean unbind,String deviceToken,String voipToken,String cmdPush,int disturb)
	{
		Map<String,Object> b=new LinkedHashMap<String,Object>();
		b.put("user", account);
		b.put("language", languageId);
		b.put("os", os);
		b.put("client_id", clientId);
		b.put("app_name", appName);
		b.put("is_recv_push", isRecvPush);
		b.put("is_wechat_recv_push", isWechatRecvPush);
		b.put("unbind", unbind);
		b.put("device_token", deviceToken);
		b.put("voip_token", voipToken);
		b.put("cmd_push", cmdPush);
		b.put("disturb", disturb);
		return request(cmd, userTraceID, b);
	}

	/**
	 * The id list is serialised as a JSON array in its current order.
	 */
	public static String getDevStateContent(int cmd,String userTraceID,List<String> devIds)
	{
		Map<String,Object> b=new LinkedHashMap<String,Object>();
		b.put("dev_ids", devIds);
		return request(cmd, userTraceID, b);
	}
}
