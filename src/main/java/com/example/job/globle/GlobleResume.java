/*
 * Key strings for all seventeen fields of a full resume, from job name and contact number through
 * education and self-assessment, plus the database file name, version and table name.
 */
package com.example.job.globle;

/**
 * The first seven keys, _resumeid through resume_isTop, are repeated with identical strings in
 * GlobleResumeCache and GlobleResumeRecent, so an edit here must be mirrored there to keep the
 * classes in step.
 */
public class GlobleResume
{
	//简历id
	 public final static String _RESUMEID="_resumeid";
	//工作名称 
	 public final static String JOBNAME="resume_jobName";
	//姓名
	 public final static String PERSONNAME="resume_personname";
	//性别
	 public final static String SEX="resume_sex";
	//简历时间
	 public final static String RESUMETIME="resumeTime";
	//简历地址
	 public final static String RESUMEADDRESS="resumeaddress";
	//是否置顶
	 public final static String ISTOP="resume_isTop";
	//职位类型
	 public final static String JOBTYPE="jobtype";
	//期望薪资
	 public final static String JOBPAY="jobpay";
	//居住地址
	 public final static String RESUMEEARE="resumeeare";
	//出生日期
	 public final static String BRITHDATE="brithdate";
	//联系电话
	 public final static String NUMBER="number";
	//经验
	 public final static String JOBYEAR="jobyear";
	//学历
	 public final static String EDUCATION="education";
	//空闲时间
	 public final static String FREETIME="freetime";
	//健康状况
	 public final static String ISHEALTH="ishealth";
	//自我评价
	 public final static String RESUMEMEMO="resumememo";
	 
	// 数据库名字
	 public final static String DB_NAME = "resume.db";
	// 数据库版本
	 public final static int DB_VERSION = 2;
	// 表
	 public final static String TABLE_NAME = "resume";

}
