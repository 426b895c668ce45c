/*
 * Static wrappers over SQLiteDatabase insert, query, update and delete. Each takes an open
 * database and a table name from the caller. Where clauses are passed as raw SQL text with no
 * bound arguments.
 */
package com.example.job.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBUtil {

	public static long insertData(SQLiteDatabase db , String tablename , ContentValues values){
		// Returns the new row id, or -1 when the insert fails.
		return db.insert(tablename, null, values);
	}

	/**
	 * Null columns selects every column; the caller must close the returned cursor.
	 */
	public static Cursor selectData(SQLiteDatabase db , String tablename , String[] columns){
		if(columns == null)
			return db.query(tablename, null, null, null, null, null, null);
		else
			return db.query(tablename, columns, null, null, null, null, null);
	}
	
	public static Cursor selectDataWithSelection(SQLiteDatabase db, String tablename , String[] columns , String where){
		if(columns == null)
			return db.query(tablename, null, where, null, null, null, null);
		else
			return db.query(tablename, columns, where, null, null, null, null);
	}
	public static int updateData(SQLiteDatabase db ,String tablename , ContentValues values , String where){
		// Returns the number of rows changed; a null where touches every row.
		return db.update(tablename, values, where, null);
	}
	public static int deleteData(SQLiteDatabase db , String tablename , String where){
		return db.delete(tablename, where, null) ;
	}
}
