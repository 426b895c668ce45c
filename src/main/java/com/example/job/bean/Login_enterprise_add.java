/*
 * Outgoing enterprise profile: through SetGetJson.setjson each field a setter has made non-null,
 * plus the fixed action value, becomes a parameter, while unset fields are simply left out; only
 * corpname, phone and intro can be read back.
 */
package com.example.job.bean;

/**
 * Enterprise profile sent with editinfo; the callers never set action.
 */
public class Login_enterprise_add {
	private String action="editinfo";
	private String memberid,corpname,phone,website,intro,qq,address,sex;
	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}
	public String getCorpname() {
		return corpname;
	}
	public void setCorpname(String corpname) {
		this.corpname = corpname;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
}
