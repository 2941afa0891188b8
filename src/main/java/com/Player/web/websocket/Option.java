/*
 * Keeps one shared set of client settings (server host and port, client identity and token,
 * feature switches, playback tuning values) in a lazily created Option object that is reached
 * through static getters and setters. Every static accessor goes through getInstance, so the first
 * read or write creates the object with the field defaults below. clearLastOptionInfo drops that
 * object, so the next access starts from the defaults again. setOptionInfo saves an object as JSON
 * in shared preferences under the key "Options" and getOptionInfo reads it back; both use the
 * context that setContext must store first. A loaded copy is returned to the caller and does not
 * replace the shared instance, so the static getters keep reading the in-memory values.
 */
package com.Player.web.websocket;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class Option implements Serializable
{
	/**
	 * Holds the application context stored by setContext and passed to SharedPrefsUtil. Because it
	 * is static, clearLastOptionInfo does not reset it, and it stays set across resets.
	 */
	public static Context context;
	
	public String ipAddress="";
	
	/**
	 * The int fields read 0 until set. Most string fields start as "", so a read before any setter
	 * returns "" rather than null; aHost has no initializer and reads null until setaHost is
	 * called.
	 */
	public int aLangId; 
	public String aHost;
	public int aPort;
	public int email_active;
	public String aClientId="";
	public String aCustomFlag="";
	public String aClientVer="";
	public String aClientTime="";
	
	public boolean localLogin;
	
	public String sBackDoMainIp="";
	public String client_token="";
	public boolean useHttps=false;
	
	//是否使用配置的服务器
	public boolean isAppointServer=false;
	//是否登录使用配置的服务器
	public boolean isAppointAuthServer=false;
	//配置的授权服务内容
	public String AppointAuthServer="";
	
	
	public boolean needEncryp=false;
	
	//是否使用登录返回byLoginHander:1的后台做为服务器
	public boolean isLoginHandlerBackServer=false;
	//是否使用本地推送功能
	public boolean isSuportLocalAlarmPush=false;
	//是否使用websocket
	public boolean isWebSocket=false;

	
	public boolean isKeDaDev=false;//是否调用可大的码流库来实现播放
	
	public boolean limitUmidLength=true;//是否需要设备名称长度限制为32;

	public String SESSION_ID="";//快播断线重连使用的参数
	public String ustServerAddress="";
	/**
	 * Defaults to port 8300 until setUstServerPort changes it, while ustServerAddress stays empty
	 * until it is set.
	 */
	public int ustServerPort=8300;
	
	
	/**
	 * Holds the limit that getUMID_MAX_LENGTH returns. It is stored apart from the on/off switch
	 * limitUmidLength, so callers can change either one alone.
	 */
	public int UMID_MAX_LENGTH=32;
	
	//软解使用的CPU个数，默认为2
	public int decodeCpuNums=2;
	
	//丢帧参数设置
	public int LostFrameMax=75;
	public int LoseYuvMax=10;
	
	/**
	 * 30*1000 evaluates to 30000, that is 30 seconds, and setCONNECT_OUTTIME takes the same
	 * millisecond unit.
	 */
	public int CONNECT_OUTTIME=30*1000;//超时间关闭时间单位：ms
	
	public boolean WebRTC_enbaleUse=false;//是否启用WebRTC播放模式

	
	/**
	 * Backs every static accessor; it is null before the first getInstance call and again after
	 * clearLastOptionInfo.
	 */
	public static Option instance;
	
	/**
	 * The no-argument constructor lets JSON.parseObject in getOptionInfo build an Option from
	 * stored text, and the field initializers supply defaults for any field the text leaves out.
	 */
	public Option()
	{
	}
	
	//清除上一次的配置信息
	public static void clearLastOptionInfo()
	{
		// Dropping the instance resets every in-memory value to its default on the next access,
		// and the saved entry is also overwritten with null through setOptionInfo.
		instance=null;
		setOptionInfo(null);
	}
	
	/**
	 * Creates the shared Option on first use; since all static getters and setters call this
	 * method, none of them sees a null instance.
	 */
	public static Option getInstance()
	{
		if (instance == null)
		{
			instance = new Option();
		}
		
		return instance;
	}
	
	public static String getIpAddress()
	{
		return getInstance().ipAddress;
	}
	
	public static void setIpAddress(String ipAddress)
	{
		getInstance().ipAddress=ipAddress;
	}

	public static int getaLangId()
	{
		return getInstance().aLangId;
	}
	
	public static void setaLangId(int aLangId)
	{
		getInstance().aLangId=aLangId;
	}
	
	public static String getaHost()
	{
		return getInstance().aHost;
	}
	
	public static void setaHost(String aHost)
	{
		getInstance().aHost=aHost;
	}
	
	public static int getaPort()
	{
		return getInstance().aPort;
	}
	
	public static void setaPort(int aPort)
	{
		getInstance().aPort=aPort;
	}
	
	public static String getaClientId()
	{
		return getInstance().aClientId;
	}
	
	public static void setaClientId(String aClientId)
	{
		getInstance().aClientId=aClientId;
	}
	
	public static String getaCustomFlag()
	{
		return getInstance().aCustomFlag;
	}
	
	public static void setaCustomFlag(String aCustomFlag)
	{
		getInstance().aCustomFlag=aCustomFlag;
	}
	
	public static String getaClientVer()
	{
		return getInstance().aClientVer;
	}
	
	public static void setaClientVer(String aClientVer)
	{
		getInstance().aClientVer=aClientVer;
	}
	
	public static String getaClientTime()
	{
		return getInstance().aClientTime;
	}
	
	public static void setaClientTime(String aClientTime)
	{
		getInstance().aClientTime=aClientTime;
	}

	
	public static String getsBackDoMainIp()
	{
		return getInstance().sBackDoMainIp;
	}

	public static void setsBackDoMainIp(String sBackDoMainIp)
	{
		getInstance().sBackDoMainIp=sBackDoMainIp;
	}

	public static String getClient_token()
	{
		return getInstance().client_token;
	}

	public static void setClient_token(String client_token)
	{
		getInstance().client_token = client_token;
	}

	public static int getEmail_active()
	{
		return getInstance().email_active;
	}

	public static void setEmail_active(int email_active)
	{
		getInstance().email_active = email_active;
	}

	public static boolean isUseHttps() {
		return getInstance().useHttps;
	}

	public static void setUseHttps(boolean useHttps) {
		getInstance().useHttps = useHttps;
	}

	public static boolean isAppointServer() {
		return getInstance().isAppointServer;
	}

	public static void setAppointServer(boolean isAppointServer) {
		getInstance().isAppointServer = isAppointServer;
	}

	public static boolean isNeedEncryp() {
		return getInstance().needEncryp;
	}

	public static void setNeedEncryp(boolean needEncryp) {
		getInstance().needEncryp = needEncryp;
	}

	public static boolean isLocalLogin() {
		return getInstance().localLogin;
	}

	public static void setLocalLogin(boolean localLogin) {
		getInstance().localLogin = localLogin;
	}

	public static boolean isLoginHandlerBackServer() {
		return getInstance().isLoginHandlerBackServer;
	}

	public static void setIsLoginHandlerBackServer(boolean isLoginHandlerBackServer) {
		getInstance().isLoginHandlerBackServer = isLoginHandlerBackServer;
	}

	public static boolean isSuportLocalAlarmPush() {
		return getInstance().isSuportLocalAlarmPush;
	}

	public static void setSuportLocalAlarmPush(boolean isSuportLocalAlarmPush) {
		getInstance().isSuportLocalAlarmPush = isSuportLocalAlarmPush;
	}

	public static boolean isWebSocket() {
		return getInstance().isWebSocket;
	}

	public static void setWebSocket(boolean isWebSocket) {
		getInstance().isWebSocket = isWebSocket;
	}
	
	public static boolean isKeDaDev() {
		return getInstance().isKeDaDev;
	}

	public static void setKeDaDev(boolean isKeDaDev) {
		getInstance().isKeDaDev = isKeDaDev;
	}
	

	public static boolean isAppointAuthServer() {
		return getInstance().isAppointAuthServer;
	}

	public static void setAppointAuthServer(boolean isAppointAuthServer) {
		getInstance().isAppointAuthServer = isAppointAuthServer;
	}

	public static String getAppointAuthServer() {
		return getInstance().AppointAuthServer;
	}

	public static void setAppointAuthServer(String appointAuthServer) {
		getInstance().AppointAuthServer = appointAuthServer;
	}

	public static String getSESSION_ID() {
		return getInstance().SESSION_ID;
	}

	public static void setSESSION_ID(String SESSION_ID) {
		getInstance().SESSION_ID = SESSION_ID;
	}

	public static String getUstServerAddress() {
		return getInstance().ustServerAddress;
	}

	public static void setUstServerAddress(String ustServerAddress) {
		getInstance().ustServerAddress = ustServerAddress;
	}

	public static int getUstServerPort() {
		return getInstance().ustServerPort;
	}

	public static void setUstServerPort(int ustServerPort) {
		getInstance().ustServerPort = ustServerPort;
	}

	public static int getUMID_MAX_LENGTH() {
		return getInstance().UMID_MAX_LENGTH;
	}

	public static void setUMID_MAX_LENGTH(int UMID_MAX_LENGTH) {
		getInstance().UMID_MAX_LENGTH = UMID_MAX_LENGTH;
	}
	
	public static boolean isLimitUmidLength() {
		return getInstance().limitUmidLength;
	}

	public static void setLimitUmidLength(boolean limitUmidLength) {
		getInstance().limitUmidLength = limitUmidLength;
	}

	public static int getDecodeCpuNums() {
		return getInstance().decodeCpuNums;
	}

	public static void setDecodeCpuNums(int decodeCpuNums) {
		getInstance().decodeCpuNums = decodeCpuNums;
	}

	public static int getLostFrameMax() {
		return getInstance().LostFrameMax;
	}

	public static void setLostFrameMax(int lostFrameMax) {
		getInstance().LostFrameMax = lostFrameMax;
	}

	public static int getLoseYuvMax() {
		return getInstance().LoseYuvMax;
	}

	public static void setLoseYuvMax(int loseYuvMax) {
		getInstance().LoseYuvMax = loseYuvMax;
	}

	public static int getCONNECT_OUTTIME() {
		return getInstance().CONNECT_OUTTIME;
	}

	public static void setCONNECT_OUTTIME(int cONNECT_OUTTIME) {
		getInstance().CONNECT_OUTTIME = cONNECT_OUTTIME;
	}

	public static boolean isWebRTCEnable() {
		return getInstance().WebRTC_enbaleUse;
	}

	public static void setWebRTCEnable(boolean enable) {
		getInstance().WebRTC_enbaleUse = enable;
	}
	
	//设置上下文
	public static void setContext(Context context)
	{
		// Stores the application context rather than the given one, so a passed Activity is not
		// held by this static field; a null argument throws NullPointerException here.
		Option.context=context.getApplicationContext();
	}

	/**
	 * Reads the text saved under "Options", using "" as the default, and parses it into a new
	 * Option that is separate from getInstance(). Any exception while reading or parsing is
	 * swallowed, and null is returned.
	 */
	public static Option getOptionInfo()
	{
		Option option=null;
		try
		{
			String value=SharedPrefsUtil.getValue(context, "Options","");
			option=JSON.parseObject(value, Option.class);
		}catch(Exception e)
		{
		}
		return option;
	}
	
	public static void setOptionInfo(Option option)
	{
		if(context==null)
		{
			// only reports the missing context, the value is still written
			try
			{
				throw new NullPointerException("context is null");
			} catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// A non-null option is serialized with fastjson. A null one stores null under the same
		// key, which is how clearLastOptionInfo wipes the saved settings.
		if(option!=null)
		{
			SharedPrefsUtil.putValue(context, "Options", JSON.toJSONString(option));
		}
		else
		{
			SharedPrefsUtil.putValue(context, "Options", null);
		}
		
	}

}
