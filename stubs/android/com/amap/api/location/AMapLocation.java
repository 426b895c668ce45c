// Stand-in for com.amap.api.location.AMapLocation of the AMap location SDK: the phone's position,
// with the city taken as the nearest city of stubs/server/areas.txt (the job-board server
// stand-in's area data).
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.AreaTable;
import com.amap.api.services.core.LatLonPoint;

import java.util.Map;

public class AMapLocation extends Location {

	AMapLocation(Location location) {
		super(location);
	}

	public String getCity() {
		String city = null;
		double nearest = Double.MAX_VALUE;
		for (Map.Entry<String, LatLonPoint> place : AreaTable.read(true).entrySet()) {
			double dx = (place.getValue().getLongitude() - getLongitude())
					* Math.cos(Math.toRadians(getLatitude()));
			double dy = place.getValue().getLatitude() - getLatitude();
			if (dx * dx + dy * dy < nearest) {
				nearest = dx * dx + dy * dy;
				city = place.getKey();
			}
		}
		return city;
	}
}
