package com.Player.web.websocket;

import java.io.Serializable;

/**
 * The header of a server answer: e is the result code, 200 on success.
 */
public class Header implements Serializable
{
	public int e;
}
