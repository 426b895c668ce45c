/*
 * Serializable so a whole list of these can pass through an Intent extra; the two-argument
 * constructor can still set nameSort to null, overriding the "" default.
 */
package com.example.job.entiy;

import java.io.Serializable;

/**
 * A city with the letter group it is listed under ("热" for the hot cities). nameSort starts as
 * "" because the list compares it with equals on every row.
 */
public class CityGroup implements Serializable {
	private String nameSort="",citeName;
	public CityGroup(){
		
	}
	public CityGroup(String nameSort, String citeName) {
		super();
		this.nameSort = nameSort;
		this.citeName = citeName;
	}
	public String getNameSort() {
		return nameSort;
	}
	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}
	public String getCiteName() {
		return citeName;
	}
	public void setCiteName(String citeName) {
		this.citeName = citeName;
	}
}
