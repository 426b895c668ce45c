/*
 * Write-only password change request: setters only, so values leave only by reflection such as
 * SetGetJson.setjson, where fields still null are not sent.
 */
package com.example.job.bean;

public class Cheng_password {
	private String action,membertype,memberid,corpid,oldpass,newpass;
	public void setAction(String action) {
		this.action = action;
	}
	public void setMembertype(String membertype) {
		this.membertype = membertype;
	}
	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}
	public void setCorpid(String corpid) {
		this.corpid = corpid;
	}
	public void setOldpass(String oldpass) {
		this.oldpass = oldpass;
	}
	public void setNewpass(String newpass) {
		this.newpass = newpass;
	}
}
