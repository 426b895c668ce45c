/*
 * Holds the first seven resume keys of GlobleResume with the same strings, covering id, job name,
 * person name, sex, time, address and top flag, with a separate database file name, version and
 * table name.
 */
package com.example.job.globle;

public class GlobleResumeCache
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
	// 数据库名字
	 public final static String DB_NAME = "resumecache.db";
	// 数据库版本
	 public final static int DB_VERSION = 2;
	// 表
	 public final static String TABLE_NAME = "resumecache";
	

}
