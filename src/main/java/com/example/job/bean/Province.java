/*
 * Province name, filled by reflection from the JSON key province.
 */
package com.example.job.bean;

public class Province {
	private String province;
	public String getProvince() {
		return province;
	}
}
