/*
 * Read-only list row filled by reflection; fill matches keys by exact field name, so coprname is
 * set only from a key spelled coprname.
 */
package com.example.job.bean;

/**
 * One row of the enterprise's own jobs (joblist).
 */
public class Recruitment {
	private String jobid,jobname,coprname,addtime,jobpay,isv,istop;
	public String getJobid() {
		return jobid;
	}
	public String getJobname() {
		return jobname;
	}
	public String getCoprname() {
		return coprname;
	}
	public String getAddtime() {
		return addtime;
	}
	public String getJobpay() {
		return jobpay;
	}
	public String getIsv() {
		return isv;
	}
	public String getIstop() {
		return istop;
	}
}
