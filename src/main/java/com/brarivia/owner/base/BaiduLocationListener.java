package com.brarivia.owner.base;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/** Listener for Baidu location updates */
class BaiduLocationListener implements BDLocationListener {

	final BaseActivity activity;

	BaiduLocationListener(BaseActivity activity) {
		this.activity = activity;
	}

	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		// A location type of 0 is dropped as no fix.
		if (location.getLocType() == 0) {
			return;
		}
		// A point equal to unknownCoordinate in both latitude and longitude is treated as no new fix.
		if (location.getLatitude() == BaseActivity.unknownCoordinate
				&& location.getLongitude() == BaseActivity.unknownCoordinate) {
			return;
		}
		if (activity.callback != null) {
			activity.callback.onLocation(location.getLatitude(),
					location.getLongitude());
		}
		// This path also passes the address string, unlike the native listener.
		if (!activity.callbackOnly) {
			activity.onLocationResult(location.getLatitude(),
					location.getLongitude(), location.getAddrStr());
		} else {
			activity.finishLocating();
		}
	}
}
