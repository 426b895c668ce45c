/*
 * Constant key strings for every field of a full recruit record, from job and company details to
 * the top and approval flags, alongside a database file name, version number and table name.
 */
package com.example.job.globle;

/**
 * Seven keys here, _recruitid, jobName, recruitSalary, recruitTime, isTop, isApprove and
 * compangName, reappear with identical strings in GlobleRecruitCache and GlobleRecruitRecent, so
 * changing one value here without the others makes the classes disagree on that field's key.
 */
public class GlobleRecruit
{
	//招聘id
	 public final static String _RECRUITID="_recruitid";
	//工作名称 
	 public final static String JOBNAME="jobName";
	//公司简介
	 public final static String COMPANGDESCRIPTION="compangdescription";
	//公司地址
	 public final static String COMPANGADDRESS="compangaddress";
	//公司网址
	 public final static String COMPANGURL="compangUrl";
	//QQ
	 public final static String QQ="QQ";
	//性别
	 public final static String SEX="sex";
	//招聘人数
	 public final static String NUMBER="number";
	//结算方式
	 public final static String SETTLETYPE="settletype";
	//工作年限
	 public final static String JOBSKILL="jobskill";
	//联系人
	 public final static String LINKMAN="linkman";
	//公司邮箱
	 public final static String COMPANGEMAIL="compangemail";
	//公司名称
	 public final static String COMPANGNAME="compangName";
	//招聘薪资
	 public final static String RECRUITSALARY="recruitSalary";
	//招聘时间
	 public final static String RECRUITTIME="recruitTime";
	// 是否置顶
	 public final static String ISTOP="isTop";
	// 是否验证
	 public final static String ISAPPROVE="isApprove";
	// 数据库名字
	 public final static String DB_NAME = "recruit.db";
	// 数据库版本
	 public final static int DB_VERSION = 2;
	// 表
	 public final static String TABLE_NAME = "recruit";
	 //职位详细描述 
	 public final static String DESCRIPTION="description";
	 //职位地址 
	 public final static String JOBADDRESS="jobaddress";
	 //职位类型 
	 public final static String JOBTYPE="jobtype";
	 //职位年限要求 
	 public final static String JOBTIME="jobtime";
	 //更新时间 
	 public final static String JOBDATE="jobdate";
	 //职位人数
	 public final static String JOBCOUNT="jobcount";
	

}
