/*
 * Read-only job seeker profile filled by reflection; every field besides truename and membername
 * is null when the reply lacks its key, including isresume, which is held as text.
 */
package com.example.job.bean;

/**
 * Job seeker profile from login or viewinfo. truename and membername stay "" when the reply
 * lacks them, as the callers call equals on them.
 */
public class Login_personal {
	private String truename="",membername="";
	private String memberid,sex,birthday,phone,address,isresume;
	public String getMemberid() {
		return memberid;
	}
	public String getMembername() {
		return membername;
	}
	public String getTruename() {
		return truename;
	}
	public String getSex() {
		return sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getPhone() {
		return phone;
	}
	public String getAddress() {
		return address;
	}
	public String getIsresume() {
		return isresume;
	}
}
