/*
 * Unchangeable snapshot of a saved job: every value comes in through the one constructor and
 * leaves through getters, with no setters to change it later. All columns besides id are Strings,
 * so numbers and flags must be parsed by whoever reads them. isApprove and isTop are stored but
 * have no getters.
 */
package com.example.job.entiy;

/**
 * One saved job as the recruit table holds it; the constructor takes the columns in table order.
 */
public class RecruitCollect {

	/**
	 * An int kept apart from recruitlistID, which is a String.
	 */
	private int id;
	/**
	 * Spellings such as compangName are used as given; any code mapping columns to these fields
	 * must use the same names.
	 */
	private String recruitlistID,jobName,compangName,recruitTime,recruitSalary,
	isApprove,isTop,jobtype,jobcount,jobskill,jobdate,settletype,sex,linkman,
	number,description,QQ,compangaddress,compangUrl,compangemail,
	compangdescription,jobaddress,jobtime;
	/**
	 * Twenty-four positional parameters, twenty-three of them Strings, so two arguments in the
	 * wrong order still compile and silently swap those columns; every call must follow this exact
	 * order.
	 */
	public RecruitCollect(int id,String recruitlistID, String jobName,
			String compangName, String recruitTime, String recruitSalary,
			String isApprove, String isTop,String jobtype,String jobcount,String jobskill,
			String jobdate,String settletype,String sex,String linkman,String number,
			String description,String QQ,String compangaddress,String compangUrl,
			String compangemail,String compangdescription,String jobaddress,String jobtime) {
		super();
		this.id=id;
		this.recruitlistID = recruitlistID;
		this.jobName = jobName;
		this.compangName = compangName;
		this.recruitTime = recruitTime;
		this.recruitSalary = recruitSalary;
		this.isApprove = isApprove;
		this.isTop = isTop;
		this.jobtype=jobtype;
		this.jobcount=jobcount;
		this.jobskill=jobskill;
		this.jobdate=jobdate;
		this.settletype=settletype;
		this.sex=sex;
		this.linkman=linkman;
		this.number=number;
		this.description=description;
		this.QQ=QQ;
		this.compangaddress=compangaddress;
		this.compangUrl=compangUrl;
		this.compangemail=compangemail;
		this.compangdescription=compangdescription;
		this.jobaddress=jobaddress;
		this.jobtime=jobtime;
	}
	public int getId() {
		return id;
	}
	public String getRecruitlistID() {
		return recruitlistID;
	}
	public String getJobName() {
		return jobName;
	}
	public String getCompangName() {
		return compangName;
	}
	public String getRecruitTime() {
		return recruitTime;
	}
	public String getRecruitSalary() {
		return recruitSalary;
	}
	public String getJobtype() {
		return jobtype;
	}
	public String getJobcount() {
		return jobcount;
	}
	public String getJobskill() {
		return jobskill;
	}
	public String getJobdate() {
		return jobdate;
	}
	public String getSettletype() {
		return settletype;
	}
	public String getSex() {
		return sex;
	}
	public String getLinkman() {
		return linkman;
	}
	public String getNumber() {
		return number;
	}
	public String getDescription() {
		return description;
	}
	public String getQQ() {
		return QQ;
	}
	public String getCompangaddress() {
		return compangaddress;
	}
	public String getCompangUrl() {
		return compangUrl;
	}
	public String getCompangemail() {
		return compangemail;
	}
	public String getCompangdescription() {
		return compangdescription;
	}
	public String getJobaddress() {
		return jobaddress;
	}
	public String getJobtime() {
		return jobtime;
	}
}
