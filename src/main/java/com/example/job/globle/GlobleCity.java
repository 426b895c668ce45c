/*
 * Key strings for a city's id, name and sort name, plus a database file name, version and table
 * name.
 */
package com.example.job.globle;

public class GlobleCity
{
	
	 public final static String _ID="_id";
	 public final static String CITYNAME="cityname";
	 public final static String NAMESORT="namesort";
	// 数据库名字
	 public final static String DB_NAME = "citylist.db";
	// 数据库版本
	 public final static int DB_VERSION = 2;
	// 表
	 public final static String TABLE_NAME = "citylist";

}
