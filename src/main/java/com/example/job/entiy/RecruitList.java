/*
 * Mutable list row for a job: most fields have a getter and a setter, but recruitLng, recruitLat
 * and recruitdistance can only be written, and isshow is a boolean switched per row. The
 * no-argument constructor leaves every object field null, id 0 and isshow false, so a row can be
 * built step by step with setters.
 */
package com.example.job.entiy;

/**
 * List row for a job; the String fields after recruitlistID share their spelling with the
 * column names of the recruit tables.
 */
public class RecruitList {
	/**
	 * Has a getter only, so after construction it stays as given.
	 */
	private int id;
	private String recruitlistID,jobName,compangName,recruitTime,recruitSalary,
	isApprove,isTop,recruitdistance;
	/**
	 * Boxed Double so a row can hold no coordinates; the constructor accepts null for them.
	 */
	private Double recruitLng,recruitLat;
	/**
	 * Unlike the String flags isApprove and isTop, this is a real boolean, read through isIsshow.
	 */
	private boolean isshow;
	public RecruitList(){
		
	}
	/**
	 * Argument order differs from field order: recruitLng and recruitLat come right after
	 * recruitlistID, before the job name.
	 */
	public RecruitList(int id,String recruitlistID, Double recruitLng,
			Double recruitLat, String jobName, String compangName,
			String recruitTime, String recruitSalary, String isApprove,
			String isTop,String recruitdistance,boolean isshow) {
		super();
		this.id = id;
		this.recruitlistID = recruitlistID;
		this.recruitLng = recruitLng;
		this.recruitLat = recruitLat;
		this.jobName = jobName;
		this.compangName = compangName;
		this.recruitTime = recruitTime;
		this.recruitSalary = recruitSalary;
		this.isApprove = isApprove;
		this.isTop = isTop;
		// Held as text, so any distance must be formatted before it is passed in.
		this.recruitdistance = recruitdistance;
		this.isshow=isshow;
	}
	public int getId() {
		return id;
	}
	public String getRecruitlistID() {
		return recruitlistID;
	}
	public void setRecruitlistID(String recruitlistID) {
		this.recruitlistID = recruitlistID;
	}
	public void setRecruitLng(Double recruitLng) {
		this.recruitLng = recruitLng;
	}
	public void setRecruitLat(Double recruitLat) {
		this.recruitLat = recruitLat;
	}
	public String getJobName() {
		return jobName;
	}
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	public String getCompangName() {
		return compangName;
	}
	public void setCompangName(String compangName) {
		this.compangName = compangName;
	}
	public String getRecruitTime() {
		return recruitTime;
	}
	public void setRecruitTime(String recruitTime) {
		this.recruitTime = recruitTime;
	}
	public String getRecruitSalary() {
		return recruitSalary;
	}
	public void setRecruitSalary(String recruitSalary) {
		this.recruitSalary = recruitSalary;
	}
	public String getIsApprove() {
		return isApprove;
	}
	public void setIsApprove(String isApprove) {
		this.isApprove = isApprove;
	}
	public String getIsTop() {
		return isTop;
	}
	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}
	public void setRecruitdistance(String recruitdistance) {
		this.recruitdistance = recruitdistance;
	}
	public boolean isIsshow() {
		return isshow;
	}
	public void setIsshow(boolean isshow) {
		this.isshow=isshow;
	}
}
