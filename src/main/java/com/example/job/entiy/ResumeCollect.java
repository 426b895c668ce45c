/*
 * Holds one full resume record as plain mutable data: an int id and seventeen String fields, all
 * set together by a single constructor, each readable and replaceable through its own getter and
 * setter pair. No method checks, converts or copies anything, so whatever the caller passes, null
 * or empty included, is stored and returned unchanged. Thirteen of the field names, resumeTime,
 * resumeaddress, resume_isTop and jobtype through resumememo, equal key strings declared in
 * GlobleResume.
 */
package com.example.job.entiy;

public class ResumeCollect {

	/**
	 * Numeric id, kept apart from the String resumelistID; the two are set independently and
	 * nothing ties their values together.
	 */
	private int id;
	/**
	 * Every value here is a String, even ones that read like numbers or flags such as jobpay,
	 * brithdate and resume_isTop, so any parsing or comparison is left to the caller.
	 */
	private String resumelistID,jobname,resumesex,personname,
	resumeTime,resumeaddress,resume_isTop,jobtype,
	jobpay,resumeeare,brithdate,number,jobyear,
	education,freetime,ishealth,resumememo;
	/**
	 * Takes all eighteen values in field-declaration order, and no no-argument constructor exists
	 * to fall back on; because seventeen of them are String, passing two in the wrong position
	 * still compiles and only shows up as swapped data.
	 */
	public ResumeCollect(int id,String resumelistID, String jobname,
			String resumesex, String personname, String resumeTime,
			String resumeaddress, String resume_isTop,String jobtype,String jobpay,String resumeeare,
			String brithdate,String number,String jobyear,String education,String freetime,String ishealth,String resumememo) {
		super();
		this.id=id;
		this.resumelistID = resumelistID;
		this.jobname = jobname;
		this.resumesex = resumesex;
		this.personname = personname;
		this.resumeTime = resumeTime;
		this.resumeaddress = resumeaddress;
		this.resume_isTop=resume_isTop;
		this.jobtype=jobtype;
		this.jobpay=jobpay;
		this.resumeeare=resumeeare;
		this.brithdate=brithdate;
		this.number=number;
		this.jobyear=jobyear;
		this.education=education;
		this.freetime=freetime;
		this.ishealth=ishealth;
		this.resumememo=resumememo;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getResumelistID() {
		return resumelistID;
	}
	public void setResumelistID(String resumelistID) {
		this.resumelistID = resumelistID;
	}
	public String getJobname() {
		return jobname;
	}
	public void setJobname(String jobname) {
		this.jobname = jobname;
	}
	public String getResumesex() {
		return resumesex;
	}
	public void setResumesex(String resumesex) {
		this.resumesex = resumesex;
	}
	public String getPersonname() {
		return personname;
	}
	public void setPersonname(String personname) {
		this.personname = personname;
	}
	public String getResumeTime() {
		return resumeTime;
	}
	public void setResumeTime(String resumeTime) {
		this.resumeTime = resumeTime;
	}
	public String getResumeaddress() {
		return resumeaddress;
	}
	public void setResumeaddress(String resumeaddress) {
		this.resumeaddress = resumeaddress;
	}
	public String getResume_isTop() {
		return resume_isTop;
	}
	public void setResume_isTop(String resume_isTop) {
		this.resume_isTop = resume_isTop;
	}
	public String getJobtype() {
		return jobtype;
	}
	public void setJobtype(String jobtype) {
		this.jobtype = jobtype;
	}
	public String getJobpay() {
		return jobpay;
	}
	public void setJobpay(String jobpay) {
		this.jobpay = jobpay;
	}
	public String getResumeeare() {
		return resumeeare;
	}
	public void setResumeeare(String resumeeare) {
		this.resumeeare = resumeeare;
	}
	public String getBrithdate() {
		return brithdate;
	}
	public void setBrithdate(String brithdate) {
		this.brithdate = brithdate;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getJobyear() {
		return jobyear;
	}
	public void setJobyear(String jobyear) {
		this.jobyear = jobyear;
	}
	public String getEducation() {
		return education;
	}
	public void setEducation(String education) {
		this.education = education;
	}
	public String getFreetime() {
		return freetime;
	}
	public void setFreetime(String freetime) {
		this.freetime = freetime;
	}
	public String getIshealth() {
		return ishealth;
	}
	public void setIshealth(String ishealth) {
		this.ishealth = ishealth;
	}
	public String getResumememo() {
		return resumememo;
	}
	public void setResumememo(String resumememo) {
		this.resumememo = resumememo;
	}
	



	
}
