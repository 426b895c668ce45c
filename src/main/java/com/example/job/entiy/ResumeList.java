/*
 * Holds a summary resume row: an int id, seven String fields, two Double coordinates and a show
 * flag. It is built either empty and then filled through setters, or all at once by the full
 * constructor. Nothing is validated, and six of the String field names equal the key strings in
 * GlobleResumeCache.
 */
package com.example.job.entiy;

public class ResumeList {
	private int id;
	private String resumelistID,resume_jobName,resume_personname,
	resume_sex,resumeTime,resumeaddress,resume_isTop;
	/**
	 * Boxed Double, so a coordinate may be null; unboxing a null one into a double throws
	 * NullPointerException.
	 */
	private Double resumeLng,resumeLat;
	private boolean isshow;
	/**
	 * Leaves id at 0, isshow at false and every String and coordinate null until setters run.
	 */
	public ResumeList(){
		
	}
	/**
	 * Parameter order differs from field order: the two coordinates follow resumelistID, and
	 * isshow comes last.
	 */
	public ResumeList(int id,String resumelistID, Double resumeLng,
			Double resumeLat, String resume_jobName, String resume_personname,
			String resume_sex, String resumeTime, String resumeaddress,
			String resume_isTop,boolean isshow) {
		super();
		this.id = id;
		this.resumelistID = resumelistID;
		this.resumeLng = resumeLng;
		this.resumeLat = resumeLat;
		this.resume_jobName = resume_jobName;
		this.resume_personname = resume_personname;
		this.resume_sex = resume_sex;
		this.resumeTime = resumeTime;
		this.resumeaddress = resumeaddress;
		this.resume_isTop = resume_isTop;
		this.isshow=isshow;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {

		this.id=id;
	}
	public String getResumelistID() {
		return resumelistID;
	}
	public void setResumelistID(String resumelistID) {
		this.resumelistID = resumelistID;
	}
	public Double getResumeLng() {
		return resumeLng;
	}
	public void setResumeLng(Double resumeLng) {
		this.resumeLng = resumeLng;
	}
	public Double getResumeLat() {
		return resumeLat;
	}
	public void setResumeLat(Double resumeLat) {
		this.resumeLat = resumeLat;
	}
	public String getResume_jobName() {
		return resume_jobName;
	}
	public void setResume_jobName(String resume_jobName) {
		this.resume_jobName = resume_jobName;
	}
	public String getResume_personname() {
		return resume_personname;
	}
	public void setResume_personname(String resume_personname) {
		this.resume_personname = resume_personname;
	}
	public String getResume_sex() {
		return resume_sex;
	}
	public void setResume_sex(String resume_sex) {
		this.resume_sex = resume_sex;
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
	/**
	 * Named isIsshow per the JavaBeans is-prefix rule for boolean properties.
	 */
	public boolean isIsshow() {
		return isshow;
	}
	public void setIsshow(boolean isshow) {
		this.isshow=isshow;
	}
	
}
