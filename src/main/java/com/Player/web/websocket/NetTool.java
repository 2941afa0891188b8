package com.Player.web.websocket;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class NetTool
{
	public static int CONNECT_TIMEOUT=3000;

	/**
	 * The host's IP address when a TCP connection to host:port succeeds within CONNECT_TIMEOUT, else "".
	 */
	public static String HostConnectable(String host,int port)
	{
		try(Socket socket=new Socket())
		{
			InetAddress address=InetAddress.getByName(host);
			socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT);
			return address.getHostAddress();
		}catch(Exception e)
		{
			return "";
		}
	}
}
