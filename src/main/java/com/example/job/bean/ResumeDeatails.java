/*
 * Read-only resume holder filled by reflection and carried between screens as Serializable, so any
 * field added must be serializable too; all current fields are Strings. Fields outside the three
 * with "" defaults are null when the reply lacks their key.
 */
package com.example.job.bean;

import java.io.Serializable;

/**
 * A resume as select returns it; passed to Release_ResumeActivity in a Bundle. membersex,
 * resumehealth and worktimes start as "" because the edit screen calls methods on them
 * outside any try.
 */
public class ResumeDeatails implements Serializable {
	/**
	 * These three start non-null; fill overwrites them only when the reply has the matching key.
	 */
	private String membersex="",resumehealth="",worktimes="";
	private String resumetitle,jobnames,resumepay,resumearea,truename,birthday,phone,
	resumewtime,resumeedu,mymemo,istop;
	public String getResumetitle() {
		return resumetitle;
	}
	public String getJobnames() {
		return jobnames;
	}
	public String getResumepay() {
		return resumepay;
	}
	public String getResumearea() {
		return resumearea;
	}
	public String getTruename() {
		return truename;
	}
	public String getMembersex() {
		return membersex;
	}
	public String getBirthday() {
		return birthday;
	}
	public String getPhone() {
		return phone;
	}
	public String getResumewtime() {
		return resumewtime;
	}
	public String getResumeedu() {
		return resumeedu;
	}
	public String getWorktimes() {
		return worktimes;
	}
	public String getResumehealth() {
		return resumehealth;
	}
	public String getMymemo() {
		return mymemo;
	}
	public String getIstop() {
		return istop;
	}
}
