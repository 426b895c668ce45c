// Stand-in for com.amap.api.services.geocoder.GeocodeQuery of the AMap search SDK: the address
// to look up; the city argument is kept but not used by the stand-in.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
	String locationName;
	String city;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}
}
