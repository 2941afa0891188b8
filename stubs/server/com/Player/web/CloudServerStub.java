// Plain stand-in for the cloud account server that PostClient1 talks to (a sign-in service that can't be
// had here), used by tests only. It answers POST /umeye_api on port 8888 of the loopback address from the
// accounts and device states of stubs/server/cloud-accounts.json (read at start, relative to the working
// directory, which is the project root under Maven): 41001 best server, 202 login, 212 reset password,
// 208 query user info, 279 set push, 237 device state.
package com.Player.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CloudServerStub
{
	public static final int PORT=8888;
	public static final String DATA_FILE="stubs/server/cloud-accounts.json";
	public static final int OK=200;
	public static final int UNKNOWN_COMMAND=400;
	public static final int WRONG_PASSWORD=401;
	public static final int UNKNOWN_ACCOUNT=404;

	/** The last push setting (the body of command 279) sent for each account. */
	public final Map<String,JSONObject> pushes=new ConcurrentHashMap<String,JSONObject>();
	private final JSONObject accounts;
	private final JSONObject devs;
	private final HttpServer server;

	/** Reads the data file and starts listening. */
	public CloudServerStub() throws IOException
	{
		JSONObject data=JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
		accounts=data.getJSONObject("accounts");
		devs=data.getJSONObject("devs");
		server=HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/umeye_api", this::handle);
		server.start();
	}

	public void stop()
	{
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		JSONObject request=JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		JSONObject h=request.getJSONObject("h");
		Map<String,Object> body=new LinkedHashMap<String,Object>();
		Map<String,Object> header=new LinkedHashMap<String,Object>();
		header.put("e", answer(exchange, h.getIntValue("c"), request.getJSONObject("b"), body));
		header.put("t", h.getString("t"));
		Map<String,Object> response=new LinkedHashMap<String,Object>();
		response.put("h", header);
		if(!body.isEmpty()) response.put("b", body);
		byte[] bytes=JSON.toJSONString(response).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try(OutputStream out=exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	/** Fills body and gives the result code of command cmd with request body b. */
	private int answer(HttpExchange exchange,int cmd,JSONObject b,Map<String,Object> body)
	{
		JSONObject account=accounts.getJSONObject(b.getString("user"));
		switch(cmd)
		{
		case 41001:
			body.put("auth_ip", exchange.getLocalAddress().getAddress().getHostAddress());
			return OK;
		case 237:
			List<Map<String,Object>> states=new ArrayList<Map<String,Object>>();
			for(String id:b.getJSONArray("dev_ids").toJavaList(String.class))
			{
				if(!devs.containsKey(id)) continue;
				Map<String,Object> state=new LinkedHashMap<String,Object>();
				state.put("id", id);
				state.put("state", devs.getIntValue(id));
				states.add(state);
			}
			body.put("devs", states);
			return OK;
		case 202:
			if(account==null) return UNKNOWN_ACCOUNT;
			return account.getString("password").equals(b.getString("password"))?OK:WRONG_PASSWORD;
		case 212:
			return account==null?UNKNOWN_ACCOUNT:OK;
		case 208:
			if(account==null) return UNKNOWN_ACCOUNT;
			body.put("user_name", account.getString("user_name"));
			body.put("user_email", account.getString("user_email"));
			return OK;
		case 279:
			if(account==null) return UNKNOWN_ACCOUNT;
			pushes.put(b.getString("user"), b);
			return OK;
		default:
			return UNKNOWN_COMMAND;
		}
	}
}
