/*
 * Read-only holder of job fields; with no setters or constructor, values arrive only by reflection
 * such as SetGetJson.fill, and any key missing from the reply leaves its field null.
 */
package com.example.job.bean;

/**
 * A job as jobinfo returns it, to fill the edit form.
 */
public class Cheng_Recruitemt {
	private String jobname,corpname,jobcount,skill,jobpay,jobsex,paymemo,jobcontact,jobtel,
	corpintromemo;
	public String getJobname() {
		return jobname;
	}
	public String getCorpname() {
		return corpname;
	}
	public String getJobcount() {
		return jobcount;
	}
	public String getSkill() {
		return skill;
	}
	public String getJobpay() {
		return jobpay;
	}
	public String getJobsex() {
		return jobsex;
	}
	public String getPaymemo() {
		return paymemo;
	}
	public String getJobcontact() {
		return jobcontact;
	}
	public String getJobtel() {
		return jobtel;
	}
	public String getCorpintromemo() {
		return corpintromemo;
	}
}
