/*
 * Read-only sign-up row; each field is set by reflection from the reply key of the same name.
 */
package com.example.job.bean;

/**
 * One of the job seeker's own sign-ups (order).
 */
public class SignUp {
	private String orderid,jobid,jobname,ordertime;
	public String getOrderid() {
		return orderid;
	}
	public String getJobid() {
		return jobid;
	}
	public String getJobname() {
		return jobname;
	}
	public String getOrdertime() {
		return ordertime;
	}
}
