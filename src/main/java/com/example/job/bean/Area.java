/*
 * Area name, filled by reflection from the JSON key area.
 */
package com.example.job.bean;

public class Area {
	private String area;
	public String getArea() {
		return area;
	}
}
