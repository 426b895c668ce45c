/*
 * Read-only review row set by reflection; okflag is held as a String, so compare it with equals,
 * not numerically.
 */
package com.example.job.bean;

/**
 * A sign-up for one of the enterprise's jobs (verifyjob); okflag "0" waiting, "1" passed,
 * "2" refused.
 */
public class Signup_reviewitem {
	private String orderid,memberid,jobname,truename,addtime,okflag;
	public String getOrderid() {
		return orderid;
	}
	public String getMemberid() {
		return memberid;
	}
	public String getJobname() {
		return jobname;
	}
	public String getTruename() {
		return truename;
	}
	public String getAddtime() {
		return addtime;
	}
	public String getOkflag() {
		return okflag;
	}
}
