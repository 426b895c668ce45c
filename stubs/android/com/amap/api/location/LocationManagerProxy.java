// Stand-in for com.amap.api.location.LocationManagerProxy of the AMap location SDK (not in the
// served SDK): it hands requests on to the phone's LocationManager with the network provider and
// gives each fix to the listener as an AMapLocation, on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
	private LocationManager manager;
	private Map<AMapLocationListener, LocationListener> forwards = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** The provider name ("lbs") is the SDK's; the phone is asked with its network provider. */
	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		LocationListener forward = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}
		};
		removeUpdates(listener);
		forwards.put(listener, forward);
		try {
			manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime,
					minDistance, forward, Looper.getMainLooper());
		} catch (SecurityException e) {
			// no location permission: like the SDK, no fix ever comes
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			// the phone has no network provider: no fix ever comes
			e.printStackTrace();
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = forwards.remove(listener);
		if (forward != null) {
			manager.removeUpdates(forward);
		}
	}

	public void destory() {
		for (LocationListener forward : forwards.values()) {
			manager.removeUpdates(forward);
		}
		forwards.clear();
	}
}
