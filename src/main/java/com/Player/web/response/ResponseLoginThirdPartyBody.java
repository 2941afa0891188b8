/*
 * Third-party login body; unlike ResponseLoginBody, sex and disable_apis are Strings and img is a
 * byte array, so JSON for one body does not map field for field onto the other.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

public class ResponseLoginThirdPartyBody {
	
	public String user_id;
	public String telephone;
	public String address;
	public String sex;
	public String user_name;
	public String user_phone;
	public String user_email;
	public String online_duration;
	public byte[] img;
	public String birth_time;
	public String disable_apis;
	
	
	public String toJsonString() {
        return JSON.toJSONString(this);
    }
	
}
