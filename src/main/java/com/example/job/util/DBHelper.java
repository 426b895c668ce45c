/*
 * Creates and upgrades the app's SQLite schema through one shared SQLiteOpenHelper. getInstance
 * builds the helper on its first call and returns that same object afterwards. The framework then
 * calls onCreate on a new database file, which runs the seven create statements, or onUpgrade when
 * the stored version is lower than the one the helper was built with. The SQL text for both
 * callbacks is kept in instance fields.
 */
package com.example.job.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{

	/**
	 * Shared helper returned by getInstance; it stays null until the first call.
	 */
	private static DBHelper mInstance ;
	
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	/**
	 * Synchronized so that two threads cannot both see null and build two helpers. Only the first
	 * call's context, name, factory and version take effect; later calls return that helper and
	 * ignore their arguments. For example, a caller asking for version 3 after the helper was
	 * built with version 2 still gets version 2.
	 */
	public static synchronized DBHelper getInstance(Context context , String  name , SQLiteDatabase.CursorFactory factory , int version){
		if(mInstance == null){
			mInstance = new DBHelper(context, name, factory, version);
		}
		return mInstance;
	}
	/**
	 * Apart from the autoincrement key, the columns in this and the other create statements have
	 * no declared type, so SQLite gives them no type affinity and stores each value as it is
	 * bound.
	 */
	private String createTable_city = "create table citylist(_id integer primary key autoincrement," +
			"namesort," +
			"cityname)" ;
	/**
	 * Full job posting row. jobtime comes last here, and the ALTER run by onUpgrade also appends
	 * it last, so new and upgraded databases end up with the same column order.
	 */
	private String createTable_recruit = "create table recruit(_id integer primary key autoincrement," +
			"_recruitid," +
			"jobName," +
			"compangName," +
			"recruitTime," +
			"recruitSalary," +
			"isApprove," +
			"isTop," +
			"jobtype," +
			"jobcount," +
			"jobskill," +
			"jobdate," +
			"settletype," +
			"sex," +
			"linkman," +
			"number," +
			"description," +
			"QQ," +
			"compangaddress," +
			"compangUrl," +
			"compangemail," +
			"compangdescription," +
			"jobaddress,"+
			"jobtime)" ;
	private String createTable_resume = "create table resume(_id integer primary key autoincrement," +
			"_resumeid," +
			"resume_jobName," +
			"resume_sex," +
			"resume_personname," +
			"resumeTime," +
			"resumeaddress," +
			"resume_isTop," +
			"jobtype," +
			"jobpay," +
			"resumeeare," +
			"brithdate," +
			"number," +
			"jobyear," +
			"education," +
			"freetime," +
			"ishealth," +
			"resumememo)" ;
	/**
	 * Cut-down recruit row with recruitdistance added; recruitrecent below has exactly these
	 * columns.
	 */
	private String createTable_recruitcache = "create table recruitcache(_id integer primary key autoincrement," +
			"_recruitid," +
			"jobName," +
			"compangName," +
			"recruitTime," +
			"recruitSalary," +
			"isApprove," +
			"isTop," +
			"recruitdistance," +
			"compangemail," +
			"compangdescription)" ;
	/**
	 * Resume summary columns only; resumerecent repeats them.
	 */
	private String createTable_resumecache = "create table resumecache(_id integer primary key autoincrement," +
			"_resumeid," +
			"resume_jobName," +
			"resume_sex," +
			"resume_personname," +
			"resumeTime," +
			"resumeaddress," +
			"resume_isTop)" ;

	private String createTable_recruitrecent = "create table recruitrecent(_id integer primary key autoincrement," +
			"_recruitid," +
			"jobName," +
			"compangName," +
			"recruitTime," +
			"recruitSalary," +
			"isApprove," +
			"isTop," +
			"recruitdistance," +
			"compangemail," +
			"compangdescription)" ;
	private String createTable_resumerecent = "create table resumerecent(_id integer primary key autoincrement," +
			"_resumeid," +
			"resume_jobName," +
			"resume_sex," +
			"resume_personname," +
			"resumeTime," +
			"resumeaddress," +
			"resume_isTop)" ;
	/**
	 * SQLite appends the column after the existing ones, and rows already in the table get null in
	 * it.
	 */
	private String alertTable_recruit = "ALTER TABLE recruit ADD jobtime";
	private String dropTable_city = "drop table if exists"+ "citylist" ;
	private String dropTable_recruit = "drop table if exists" + "recruit" ;
	private String dropTable_resume = "drop table if exists" + "resume" ;
	private String dropTable_recruitcache = "drop table if exists"+ "recruitcache" ;
	private String dropTable_resumecache = "drop table if exists" + "resumecache" ;
	private String dropTable_recruitrecent = "drop table if exists"+ "recruitrecent" ;
	private String dropTable_resumerecent = "drop table if exists" + "resumerecent" ;
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet, so each create statement runs once;
		// running it again on the same file would fail because the tables already exist.
		db.execSQL(createTable_city);
		db.execSQL(createTable_recruit);
		db.execSQL(createTable_resume);
		db.execSQL(createTable_recruitcache);
		db.execSQL(createTable_resumecache);
		db.execSQL(createTable_recruitrecent);
		db.execSQL(createTable_resumerecent);
	}

	/**
	 * Adds the jobtime column to a recruit table made before version 2; later versions have it.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 2) {
			db.execSQL(alertTable_recruit);
		}
	}
}
