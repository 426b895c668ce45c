// Stand-in for com.amap.api.services.geocoder.GeocodeSearch of the AMap search SDK (the served
// SDK's constructor throws a checked exception the app does not catch). It geocodes against the
// cities and districts of stubs/server/areas.txt, the job-board server stand-in's area data.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AreaTable;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GeocodeSearch {
	private OnGeocodeSearchListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/**
	 * The longest known name found in the query gives the point; of names of equal length the
	 * later one in the file wins, so a district beats its city. The answer comes on the main
	 * thread with rCode 0.
	 */
	public void getFromLocationNameAsyn(GeocodeQuery query) {
		String name = query.locationName == null ? "" : query.locationName;
		String best = null;
		LatLonPoint point = null;
		// The area file is read again on every query, and if it cannot be read the listener still
		// gets an empty list with rCode 0, where a failed SDK search reports a non-success code.
		for (Map.Entry<String, LatLonPoint> place : AreaTable.read(false).entrySet()) {
			if (name.contains(place.getKey())
					&& (best == null || place.getKey().length() >= best.length())) {
				best = place.getKey();
				point = place.getValue();
			}
		}
		final List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
		if (best != null) {
			list.add(new GeocodeAddress(best, point));
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(new GeocodeResult(list), 0);
				}
			}
		});
	}

	public interface OnGeocodeSearchListener {
		void onGeocodeSearched(GeocodeResult result, int rCode);

		void onRegeocodeSearched(RegeocodeResult result, int rCode);
	}
}
