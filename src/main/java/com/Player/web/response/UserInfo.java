/*
 * Holds one user's login details and session state, and keeps at most one copy of them on the
 * device as a JSON string under the key loginInfoSingle, through SharedPrefsUtil. setUserInfo
 * writes the whole object with fastjson, or clears the entry when given null. The getUserInfo
 * methods read that string and parse it back. The overload taking saveKey also checks that the
 * stored entry was saved with the same key and deletes it otherwise, so a caller passing a key
 * never gets an entry saved under another one.
 */
package com.Player.web.response;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import com.Player.web.websocket.SharedPrefsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息
 */
public class UserInfo {
	public String userName = "";// 用户名
	public String password = "";// 密码
	public String imsi = "";// 国际移动用户识别码
	public boolean localMode = false;// true：局域网模式
	public String areaCode = "";// 区码
	public boolean auto = false;// 自动登录
	public String sessionId = "";// 登录后的ID
	/**
	 * Compared by getUserInfo(Context, String), which deletes a stored entry whose saveKey
	 * differs.
	 */
	public String saveKey = "";//存储用户信息时使用的密码
	
	public String open_id = "";// 第三方登录用户ID
	public String open_user = "";// 第三方登录用户名
	/**
	 * A primitive, so it is 0 unless a constructor or setLoginType sets it.
	 */
	public int loginType;// 登录方式
	
	/**
	 * Unlike the other strings it has no default, so it stays null, and is left out of the stored
	 * JSON, until a constructor or setEmail sets it.
	 */
	public String email;
	
	/**
	 * Written and read back with the rest of the object, so its contents must be values fastjson
	 * can serialize.
	 */
	public Map<Object, Object> extras = new HashMap<Object, Object>();

	/**
	 * Any exception while reading or parsing is swallowed and yields null, so callers must check
	 * the result.
	 */
	public static UserInfo getUserInfo(Context context) {
		UserInfo info = null;
		try {
			info = JSON.parseObject(SharedPrefsUtil.getValue(context, "loginInfoSingle", ""), UserInfo.class);
		} catch (Exception e) {
		}
		return info;
	}

	public static UserInfo getUserInfo(Context context, String saveKey) {
		UserInfo info = null;
		try {
			info = JSON.parseObject(SharedPrefsUtil.getValue(context, "loginInfoSingle", ""), UserInfo.class);
			// a stored entry saved under another key is discarded
			if (info != null && !info.saveKey.equals(saveKey)) {
				// Clearing the entry here means a later call without a key finds nothing either.
				// For example, with a stored saveKey of "a", a call passing "b" removes the entry
				// and returns null, while a call passing "a" returns the parsed object.
				setUserInfo(context, null);
				return null;
			}
		} catch (Exception e) {
		}
		return info;
	}

	public static void setUserInfo(Context context, UserInfo userInfo) {
		if (userInfo != null) {
			// fastjson writes public fields and getters, so the stored text also holds fullName
			// from getFullName. That value is ignored when read back, since no field or setter
			// takes it.
			SharedPrefsUtil.putValue(context, "loginInfoSingle", JSON.toJSONString(userInfo));
		} else {
			// Storing null under the key is how getUserInfo(Context, String) discards an entry
			// that has the wrong key.
			SharedPrefsUtil.putValue(context, "loginInfoSingle", null);
		}
	}

	/**
	 * Fields that a constructor does not set keep their defaults: empty strings, false, 0, and
	 * null for email.
	 */
	public UserInfo(String userName, String password, String imsi, boolean localMode) {
		super();
		this.userName = userName;
		this.password = password;
		this.imsi = imsi;
		this.localMode = localMode;
	}

	public UserInfo(String email, String areaCode, String userName, String password, String imsi, boolean localMode) {
		super();
		this.email = email;
		this.areaCode = areaCode;
		this.userName = userName;
		this.password = password;
		this.imsi = imsi;
		this.localMode = localMode;
	}

	public UserInfo(String email, String areaCode, String userName, String password, String imsi, boolean localMode, boolean auto) {
		super();
		this.email = email;
		this.areaCode = areaCode;
		this.userName = userName;
		this.password = password;
		this.imsi = imsi;
		this.localMode = localMode;
		this.auto = auto;
	}
	
	public String getEmail() {
		return email;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getSaveKey() {
		return saveKey;
	}

	public void setSaveKey(String saveKey) {
		this.saveKey = saveKey;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public boolean isAuto() {
		return auto;
	}

	public void setAuto(boolean auto) {
		this.auto = auto;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public boolean isLocalMode() {
		return localMode;
	}

	public void setLocalMode(boolean localMode) {
		this.localMode = localMode;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Joins the area code and user name with no separator, so "+1" and "alice" give "+1alice"; a
	 * null part becomes the text null.
	 */
	public String getFullName() {
		return getAreaCode() + getUserName();
	}

	/**
	 * Lets the JSON parser in getUserInfo create an instance before filling its fields.
	 */
	public UserInfo() {
		super();
	}

	public UserInfo(String email, String areaCode, String userName, String password, String imsi, boolean localMode,
					boolean auto, String sessionId) {
		super();
		this.email = email;
		this.areaCode = areaCode;
		this.userName = userName;
		this.password = password;
		this.imsi = imsi;
		this.localMode = localMode;
		this.auto = auto;
		this.sessionId = sessionId;
	}

	public UserInfo(String email, String areaCode, String userName, String password, String imsi, boolean localMode,
					boolean auto, String sessionId, String saveKey) {
		super();
		this.email = email;
		this.areaCode = areaCode;
		this.userName = userName;
		this.password = password;
		this.imsi = imsi;
		this.localMode = localMode;
		this.auto = auto;
		this.sessionId = sessionId;
		this.saveKey = saveKey;
	}

	public String getOpen_user() {
		return open_user;
	}

	public void setOpen_user(String open_user) {
		this.open_user = open_user;
	}

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
	// 第三方登录信息
	public UserInfo(String email, String areaCode, String userName, String password, String imsi, boolean localMode,
					boolean auto, String sessionId, String open_id, String open_user,int loginType,String saveKey) {
		super();
		this.email = email;
		this.areaCode = areaCode;
		this.userName = userName;
		this.password = password;
		this.imsi = imsi;
		this.localMode = localMode;
		this.auto = auto;
		this.sessionId = sessionId;
		this.open_id = open_id;
		this.open_user = open_user;
		this.loginType = loginType;
		this.saveKey = saveKey;
	}

}
