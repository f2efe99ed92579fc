/*
 * Receives Android location fixes, converts each through CoordinateUtil.convert and passes the
 * converted point to the activity's LocationCallback, if one is set, and to onLocationResult
 * unless callbackOnly is set. Null fixes are dropped, provider on and off changes are only logged,
 * and status changes are ignored.
 */
package com.brarivia.owner.base;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.brarivia.util.CoordinateUtil;
import com.brarivia.util.GeoPoint;
import com.brarivia.util.LogUtil;

/** Listener for Android's native location updates */
class ActivityLocationListener implements LocationListener {

	final BaseActivity activity;

	ActivityLocationListener(BaseActivity activity) {
		this.activity = activity;
	}

	public void onLocationChanged(Location location) {
		if (location != null) {
			// Both receivers get the converted coordinates, never the raw Location values.
			GeoPoint point = CoordinateUtil.convert(location.getLatitude(),
					location.getLongitude());
			if (activity.callback != null) {
				activity.callback.onLocation(point.getLatitude(),
						point.getLongitude());
			}
			// With callbackOnly set, only the callback is told; no address is passed here.
			if (!activity.callbackOnly) {
				activity.onLocationResult(point.getLatitude(),
						point.getLongitude(), null);
			}
		}
	}

	public void onProviderDisabled(String provider) {
		LogUtil.log(provider);

	}

	public void onProviderEnabled(String provider) {
		LogUtil.log(provider);
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
