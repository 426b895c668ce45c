/*
 * Holds a reduced set of recruit keys, the same strings GlobleRecruit uses, plus recruitdistance,
 * which only this class defines, with its own database file name, version and table name.
 */
package com.example.job.globle;

public class GlobleRecruitCache
{
	//招聘id
	 public final static String _RECRUITID="_recruitid";
	//工作名称 
	 public final static String JOBNAME="jobName";
	//招聘薪资
	 public final static String RECRUITSALARY="recruitSalary";
	//招聘时间
	 public final static String RECRUITTIME="recruitTime";
	// 是否置顶
	 public final static String ISTOP="isTop";
	// 是否验证
	 public final static String ISAPPROVE="isApprove";
	//公司名称
	 public final static String COMPANGNAME="compangName";
	 //职位距离
	 public final static String RECRUITDISTANCE="recruitdistance";
	// 数据库名字
	 public final static String DB_NAME = "recruitcache.db";
	// 数据库版本
	 public final static int DB_VERSION = 2;
	// 表
	 public final static String TABLE_NAME = "recruitcache";
	

}
