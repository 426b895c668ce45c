/*
 * Outgoing job seeker profile: set fields and the fixed action become parameters through
 * SetGetJson.setjson, unset ones are left out, and only truename, sex and phone can be read back.
 */
package com.example.job.bean;

/**
 * Job seeker profile sent with editinfo; the callers never set action.
 */
public class Login_personal_add {
	private String action="editinfo";
	private String memberid,truename,sex,birthday,phone,address;
	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}
	public String getTruename() {
		return truename;
	}
	public void setTruename(String truename) {
		this.truename = truename;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
