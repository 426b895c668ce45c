/*
 * Unchangeable after construction; the coordinates are boxed Double so they can be null, and type
 * has no getter, so only the constructor ever sees it.
 */
package com.example.job.entiy;

/**
 * The city the user is in or picked. type "0" is the located city, "1" a picked one; the
 * coordinates are null when they are not known.
 */
public class MyCity {
	private String cityName,type;
	private Double lng,lat;
	public MyCity(String cityName, Double lng, Double lat, String type) {
		super();
		this.cityName = cityName;
		this.lng = lng;
		this.lat = lat;
		this.type = type;
	}
	public String getCityName() {
		return cityName;
	}
	public Double getLng() {
		return lng;
	}
	public Double getLat() {
		return lat;
	}
}
