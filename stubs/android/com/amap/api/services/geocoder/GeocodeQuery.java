// Stand-in for com.amap.api.services.geocoder.GeocodeQuery of the AMap search SDK: the address
// to look up; the stand-in does not use the city argument.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
	String locationName;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
	}
}
