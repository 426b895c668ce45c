// Stand-in for com.amap.api.services.geocoder.GeocodeAddress of the AMap search SDK: one match
// of a geocode query, the known place name and its point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
	private String formatAddress;
	private LatLonPoint latLonPoint;

	GeocodeAddress(String formatAddress, LatLonPoint latLonPoint) {
		this.formatAddress = formatAddress;
		this.latLonPoint = latLonPoint;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	/**
	 * getFormatAddress gives only the matched city or district name as it stands in the area
	 * table, where the SDK's gives a full formatted address for the match.
	 */
	public String getFormatAddress() {
		return formatAddress;
	}
}
