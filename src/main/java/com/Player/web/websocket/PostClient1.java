package com.Player.web.websocket;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import com.Player.Source.LogOut;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseDevState;
import com.Player.web.response.ResponseQueryUserInfo;
import com.Player.web.response.ResponseServer1;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class PostClient1
{
	public static PostClient1 postClient;
	public static int TIME_OUT=10*1000;
	public String serverUrl="";
	/**
	 * Holds the address all API calls go to and stays empty until a lookup fills it. It is only
	 * ever assigned non-empty values here, so calling setServerUrl later does not force a new
	 * lookup.
	 */
	public String bestServerUrl="";
	public String bestWSServer="";
	public ResponseServer1 responseServer;
	public String userAccount;
	public String userToken;
	public int clientType;
	public String clientIdentity;
	/**
	 * Reset to 0 at the start of each lookup and set to the reply's h.e code when the reply is not
	 * accepted. This lets callers tell a refused lookup from a network failure, which leaves it at
	 * 0.
	 */
	public int returnState=0;//返回的头
	
	public PostClient1(String serverUrl)
	{
		this.serverUrl=serverUrl;
	}
	
	/**
	 * Builds a new client on every call, using HTTP/1.1, UTF-8 content, and schemes for http on
	 * port 80 and https on port 443. If setup throws, it returns a plain DefaultHttpClient
	 * instead.
	 */
	public static HttpClient getHttpClient()
	{
		try
		{
			HttpParams params = new BasicHttpParams();  
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			HttpProtocolParams.setUseExpectContinue(params, true);
			
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(params, schReg);
			HttpClient httpClient = new DefaultHttpClient(conMgr, params);
			return httpClient;
		}catch(Exception e)
		{
			return new DefaultHttpClient(new BasicHttpParams());
		}
	}
	
	/**
	 * The serverUrl argument is used only when the shared instance is first created. Later calls
	 * return that instance and ignore the argument, so change the address with setServerUrl.
	 */
	public static PostClient1 getInstanse(String serverUrl)
	{
		if(postClient==null){
			postClient=new PostClient1(serverUrl);
		}
		return postClient;
	}
	
	public String getServerUrl()
	{
		return serverUrl;
	}

	public void setServerUrl(String serverUrl)
	{
		this.serverUrl = serverUrl;
	}
	
	public void setPara(String userAccount,String userToken,String clientIdentity)
	{
		this.userAccount=userAccount;
		this.userToken=userToken;
		this.clientIdentity=clientIdentity;
	}

	public ResponseCommon resetPassword(String userTraceID,String account)
	{
		if(!isServerConnected())
		{
			LogOut.e("serverUrl", "未连接服务器");
			return null;
		}
		
		String result="";
		String requestjson=TextRequest.resetPasswordContent(212, userTraceID, account);
		LogOut.i("resetPassword", "requestjson:"+requestjson);
		result=httpPost(bestServerUrl, requestjson);
		if(!TextUtils.isEmpty(result))
		{
			LogOut.d("resetPassword", ":"+result);
			return JSON.parseObject(result, ResponseCommon.class);
		}else{
			return null;
		}
	}

	/**
	 * Posts a request built by the caller, unchanged. Unlike the typed methods, it returns an
	 * empty string rather than null when no server is available.
	 */
	public String sendRequst(String requestjson)
	{
		if(!isServerConnected())
		{
			LogOut.e("serverUrl", "未连接服务器");
			return "";
		}
		
		String result="";
		 
		LogOut.i("sendRequst", bestServerUrl+"->requestjson:"+requestjson);
		result=httpPost(bestServerUrl, requestjson);
		if(!TextUtils.isEmpty(result))
		{
			LogOut.d("sendRequst", ":"+result);
		}
		return result;

	}
	
	public ResponseDevState getDevState(String userTraceID,List<String> zoneList)
	{
		if(!isServerConnected())
		{
			LogOut.e("serverUrl", "未连接服务器");
			return null;
		}
		
		String result="";
		String requestjson=TextRequest.getDevStateContent(237, userTraceID, zoneList);
		LogOut.i("getDevState", "requestjson:"+requestjson);
		result=httpPost(bestServerUrl, requestjson);
		if(!TextUtils.isEmpty(result))
		{
			LogOut.d("getDevState", ":"+result);
			return  JSON.parseObject(result,ResponseDevState.class);
		}else{
			return null;
		}
	}

	
	public ResponseCommon Login(String userTraceID,String account,String email,int language,String  psw,String os)
	{
			if(!isServerConnected())
			{
				LogOut.e("serverUrl", "未连接服务器");
				return null;
			}
			
			String result="";
			String requestjson=TextRequest.login(202, userTraceID, account, email, language, psw, os);
			// the request carries the password, so only its size is logged
			LogOut.i("Login", "requestjson length:"+requestjson.length());
			result=httpPost(bestServerUrl, requestjson);
			if(!TextUtils.isEmpty(result))
			{
				LogOut.d("Login", ":"+result);
				return TextResponse.responseWithNoData(result);
			}else{
				return null;
			}
	}
	
	/**
	 * Besides the caller's arguments, the request carries fixed values (1, 0, false and two empty
	 * strings) passed straight to TextRequest.setUserPush.
	 */
	public ResponseCommon setMobilePush(int languageId,String account,int os,String userTraceID,int AlarmServerUseaClientId,String appName,String cmd_push,int Disturb)
	{
		if(!isServerConnected())
		{
			LogOut.e("serverUrl", "未连接服务器");
			return null;
		}
		
		String result="";
		String requestjson=TextRequest.setUserPush(279, languageId, userTraceID, os, AlarmServerUseaClientId, appName, account, 1, 0, false, "", "", cmd_push, Disturb);
		LogOut.i("Login", "requestjson:"+requestjson);
		result=httpPost(bestServerUrl, requestjson);
		if(!TextUtils.isEmpty(result))
		{
			LogOut.d("Login", ":"+result);
			return TextResponse.responseWithNoData(result);
		}else{
			return null;
		}
	}
	
	public ResponseQueryUserInfo queryUserInfo(String userTraceID,String account,int languageId,String  langStr)
	{
			if(!isServerConnected())
			{
				LogOut.e("serverUrl", "未连接服务器");
				return null;
			}
			
			String result="";
			String requestjson=TextRequest.queryUserInfo(208, userTraceID, account, languageId, langStr);
			LogOut.i("Login", "requestjson:"+requestjson);
			result=httpPost(bestServerUrl, requestjson);
			if(!TextUtils.isEmpty(result))
			{
				LogOut.d("Login", ":"+result);
				return TextResponse.queryUserInfo(result);
			}else{
				return null;
			}
	}

	/**
	 * Returns true at once when a server is already known. Otherwise it resolves serverUrl, posts
	 * request 41001 to the /umeye_api path on the resolved IP and WebRequest.aPort, and accepts
	 * the reply only if b and h are present and h.e is 200. For example, a reply with h.e 500 sets
	 * returnState to 500 and returns false. An empty reply returns false with returnState still 0.
	 */
	public boolean isServerConnected()
	{
		if(!TextUtils.isEmpty(bestServerUrl))
		{
			return true;
		}

		if(!TextUtils.isEmpty(serverUrl))
		{

			returnState=0;
			// Port 8888 is passed to NetTool.HostConnectable. An empty result stops the lookup
			// before any request is sent.
			String hostIP=NetTool.HostConnectable(serverUrl, 8888);
			if(TextUtils.isEmpty(hostIP))
			{
				LogOut.e("serverUrl", "没有解析到可用IP地址");
				return false;
			}

			String request=TextRequest.getServer1(41001, userAccount, userToken, clientType, clientIdentity);
			LogOut.d("serverUrl", "查询最优服务器："+request);
			String result=httpPost(WebRequest.HTTP+hostIP+":"+WebRequest.aPort+"/umeye_api",request);

			if(TextUtils.isEmpty(result)) return false;
			LogOut.d("serverUrl", "查询最优服务器返回："+result);
			responseServer=TextResponse.getServer1(41001, result);
			if(responseServer!=null)
			{
				if(responseServer.b!=null&&responseServer.h!=null&&responseServer.h.e==200)
				{
					setBestServerUrl(responseServer);
					// The websocket address always uses auth_ip with the ws scheme and
					// WebRequest.aPort, whatever the https setting.
					bestWSServer="ws://"+responseServer.b.auth_ip+":"+WebRequest.aPort+"/umeye_ws_api";
					// A reply without the address of the scheme in use leaves no server to post to.
					return !TextUtils.isEmpty(bestServerUrl);
				}else{
					if(responseServer.h!=null)
					{
						returnState=responseServer.h.e;
					}
				}

			}

			return false;

		}
		LogOut.e("serverUrl", "serverUrl is NULL, calll setServerUrl(String serverUrl)");
		return false;
	}

	/**
	 * With WebRequest.USER_HTTPS set, the address joins WebRequest.HTTPS, ssl_domain, ssl_port and
	 * /umeye_api; otherwise it joins WebRequest.HTTP, auth_ip, WebRequest.aPort and /umeye_api. If
	 * the chosen field is empty, bestServerUrl keeps its old value, which is empty on a first
	 * lookup, so isServerConnected reports failure.
	 */
	public void setBestServerUrl(ResponseServer1 responseServer1)
	{
		if(responseServer1==null) return;
		if(responseServer1.b==null) return;
		if(WebRequest.USER_HTTPS)
		{
			if(!TextUtils.isEmpty(responseServer1.b.ssl_domain))
			{
				bestServerUrl=WebRequest.HTTPS+responseServer1.b.ssl_domain+":"+responseServer1.b.ssl_port+"/umeye_api";
			}
		}else{
			if(!TextUtils.isEmpty(responseServer1.b.auth_ip))
			{
				bestServerUrl=WebRequest.HTTP+responseServer1.b.auth_ip+":"+WebRequest.aPort+"/umeye_api";
			}
		}
			
		LogOut.d("getServer", "bestServerUrl="+responseServer1.b.ssl_domain+",bestWSServer="+bestWSServer);
	}
	
	/**
	 * Posts the second argument as a UTF-8 body and returns the response with its lines joined and
	 * line breaks dropped. It returns an empty string on a null response or an IOException. The
	 * connection and read timeouts are each 20000 ms, that is 20 seconds.
	 */
	public  String httpPost(String url,String SOAPAction)
	{
		try {
			HttpPost httpPost=new HttpPost(url);
			httpPost.setEntity(new StringEntity(SOAPAction, HTTP.UTF_8));
			HttpClient mHttpClient=getHttpClient();
			mHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
			mHttpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
			HttpResponse httpResponse =mHttpClient.execute(httpPost);
			if(httpResponse==null) return "";
			HttpEntity resEntity=httpResponse.getEntity();
			try {
				String result="";
				String line="";
				InputStream datain=resEntity.getContent();
				BufferedReader bufReader=new BufferedReader(new InputStreamReader(datain));
				while((line=bufReader.readLine())!=null){
					result+=line;
				}
				return result;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return "";
	}
	
}
