/*
 * Plain mutable id-and-name pair; both fields stay null until set by the setters or by reflection.
 */
package com.example.job.entiy;

/**
 * A job category; the id "" stands for all of them.
 */
public class JobClassess {
	private String jobclassesID,jobclassname;
	public String getJobclassesID() {
		return jobclassesID;
	}
	public String getJobclassname() {
		return jobclassname;
	}
	public void setJobclassesID(String jobclassesID) {
		this.jobclassesID = jobclassesID;
	}
	public void setJobclassname(String jobclassname) {
		this.jobclassname = jobclassname;
	}
}
