/*
 * Holds the scheme prefixes plus a mutable static port and an HTTPS switch shared by callers.
 */
package com.Player.web.websocket;

public class WebRequest
{
	public static final String HTTP="http://";
	public static final String HTTPS="https://";
	//云服务的端口
	public static int aPort=8888;
	public static boolean USER_HTTPS=false;
}
