/*
 * Read-only enterprise profile filled by reflection; every field besides corpname and membername
 * is null when its key is missing from the reply, so check those before calling methods on them.
 */
package com.example.job.bean;

/**
 * Enterprise profile from login or viewinfo. corpname and membername stay "" when the reply
 * lacks them, as the callers call equals on them.
 */
public class Login_enterprise {
	private String corpname="",membername="";
	private String memberid,sex,birthday,phone,address,qq,intro,website;
	public String getMemberid() {
		return memberid;
	}
	public String getMembername() {
		return membername;
	}
	public String getCorpname() {
		return corpname;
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
	public String getQq() {
		return qq;
	}
	public String getIntro() {
		return intro;
	}
	public String getWebsite() {
		return website;
	}
}
