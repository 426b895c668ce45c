/*
 * Category id and name, filled by reflection from matching JSON keys.
 */
package com.example.job.bean;

public class Type {
	private String typeid,typename;
	public String getTypeid() {
		return typeid;
	}
	public String getTypename() {
		return typename;
	}
}
