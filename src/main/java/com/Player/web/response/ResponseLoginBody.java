/*
 * Login body holding the user's profile as public fields, some of them also exposed through
 * getters and setters. fastjson maps each getter to the field of the same name, so each value is
 * written once. Fields without accessors, such as img and user_name, are still serialized because
 * they are public.
 */
package com.Player.web.response;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class ResponseLoginBody{
	public String address;
	public String birth_time;
	public List<String> disable_apis;
	public String online_duration;
	/**
	 * role_id and sex are primitives, so they default to 0 and always appear in the JSON.
	 */
	public int role_id;
	public int sex;
	public String telephone;
	public String user_email;
	public String img;
	public String user_name;
	public String user_phone;
	
	public String getAddress() {
		return address;
	}

	public int getSex() {
		return sex;
	}

	public String getBirth_time() {
		return birth_time;
	}

	public void setBirth_time(String birth_time) {
		this.birth_time = birth_time;
	}

	public List<String> getDisable_apis() {
		return disable_apis;
	}

	public String getOnline_duration() {
		return online_duration;
	}

	public int getRole_id() {
		return role_id;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setDisable_apis(List<String> disable_apis) {
		this.disable_apis = disable_apis;
	}

	public void setOnline_duration(String online_duration) {
		this.online_duration = online_duration;
	}

	public void setRole_id(int role_id) {
		this.role_id = role_id;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String toJsonString() {
        return JSON.toJSONString(this);
    }
	
}
