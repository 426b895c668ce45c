// Stand-in for com.amap.api.location.AMapLocationListener of the AMap location SDK (the served
// SDK's listener is not a LocationListener): a LocationListener that also takes AMapLocation.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
