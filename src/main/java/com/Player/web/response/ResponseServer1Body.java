package com.Player.web.response;

import java.io.Serializable;

/**
 * The best server: auth_ip for HTTP, ssl_domain and ssl_port for HTTPS.
 */
public class ResponseServer1Body implements Serializable {
	public String auth_ip;
	public String ssl_domain;
	public int ssl_port;
}
