/*
 * City name, filled by reflection from the JSON key city.
 */
package com.example.job.bean;

public class City {
	private String city;
	public String getCity() {
		return city;
	}
}
