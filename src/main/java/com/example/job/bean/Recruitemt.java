/*
 * Outgoing job posting: setters fill it field by field, getters read back only some fields, and
 * SetGetJson.setjson turns every non-null field into a parameter of the same name. The action
 * value names the request, so it has to be set before sending.
 */
package com.example.job.bean;

/**
 * A job sent with addrecruit or editrecruit. Fields start as "" because some are set only
 * from dialogs and the form check calls equals("") on them.
 */
public class Recruitemt {
	/**
	 * action has no default, unlike every field below, so setjson leaves it out until setAction is
	 * called.
	 */
	private String action;
	/**
	 * Because all of these start non-null, setjson sends every one, unset ones as empty strings;
	 * passing null to a setter drops that parameter again.
	 */
	private String userid="",orderid="",corpname="",jobname="",jobtype="",jobku="",
	jobnumber="",jobcosmetic="",jobtreatment="",settlement="",startdate="",enddate="",
	jobtime="",sex="",jobaddress="",area="",jobpeople="",jobdescribe="",phone="",lng="",lat="";
	public void setAction(String action) {
		this.action = action;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getCorpname() {
		return corpname;
	}
	public void setCorpname(String corpname) {
		this.corpname = corpname;
	}
	public String getJobname() {
		return jobname;
	}
	public void setJobname(String jobname) {
		this.jobname = jobname;
	}
	public String getJobtype() {
		return jobtype;
	}
	public void setJobtype(String jobtype) {
		this.jobtype = jobtype;
	}
	public void setJobku(String jobku) {
		this.jobku = jobku;
	}
	public String getJobnumber() {
		return jobnumber;
	}
	public void setJobnumber(String jobnumber) {
		this.jobnumber = jobnumber;
	}
	public void setJobcosmetic(String jobcosmetic) {
		this.jobcosmetic = jobcosmetic;
	}
	public String getJobtreatment() {
		return jobtreatment;
	}
	public void setJobtreatment(String jobtreatment) {
		this.jobtreatment = jobtreatment;
	}
	public String getSettlement() {
		return settlement;
	}
	public void setSettlement(String settlement) {
		this.settlement = settlement;
	}
	public String getStartdate() {
		return startdate;
	}
	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}
	public String getEnddate() {
		return enddate;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	public String getJobtime() {
		return jobtime;
	}
	public void setJobtime(String jobtime) {
		this.jobtime = jobtime;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setJobaddress(String jobaddress) {
		this.jobaddress = jobaddress;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getJobpeople() {
		return jobpeople;
	}
	public void setJobpeople(String jobpeople) {
		this.jobpeople = jobpeople;
	}
	public String getJobdescribe() {
		return jobdescribe;
	}
	public void setJobdescribe(String jobdescribe) {
		this.jobdescribe = jobdescribe;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
}
