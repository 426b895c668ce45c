/*
 * Mutable in-memory record of the signed-in user, holding both job seeker and enterprise profile
 * fields behind getters and setters. Every object field starts null except isresume, and usertype
 * starts at 0, so a fresh User counts as logged out.
 */
package com.example.job.bean;

/**
 * The signed-in user, kept in SysApplication.user; never sent to the server.
 * userid null means nobody is logged in; usertype 0 is a job seeker, 1 an enterprise.
 */
public class User {
	/**
	 * Public, so they can be changed without the setters; the getters return these same fields.
	 */
	public String username,corpname;
	/**
	 * An int, so it starts at 0 and an empty User reads as a job seeker; SetGetJson.fill never
	 * sets it because fill only sets String fields.
	 */
	private int usertype;
	private String userid,truename,sex,birth,phone,address,qq,intro,url;
	/**
	 * "0" until the server tells otherwise, as UserCenter_PersonalActivity calls equals on it.
	 */
	private String isresume="0";
	public int getUsertype() {
		return usertype;
	}
	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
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
	public String getBirth() {
		return birth;
	}
	public void setBirth(String birth) {
		this.birth = birth;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getIsresume() {
		return isresume;
	}
	public void setIsresume(String isresume) {
		this.isresume = isresume;
	}
	public String getCorpname() {
		return corpname;
	}
	public void setCorpname(String corpname) {
		this.corpname = corpname;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
