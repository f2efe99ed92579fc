// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), i.e. the
// device's positioning. The fix it reports comes from System properties, which tests set:
//   baidu.location.lat, baidu.location.lng  - the fix (decimal degrees, in the option's coordinate type)
//   baidu.location.addr                     - the address string (optional)
// With lat/lng set, start() reports a network fix (type 161) to the registered listeners on the main
// thread, then again every scanSpan ms (scanSpan >= 1000) until stop(). Without them it reports the
// SDK's "no fix" result: type 62 with both coordinates Double.MIN_VALUE and no address.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable reporter = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = currentFix();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	static BDLocation currentFix() {
		String lat = System.getProperty("baidu.location.lat");
		String lng = System.getProperty("baidu.location.lng");
		if (lat == null || lng == null || lat.length() == 0 || lng.length() == 0) {
			return new BDLocation(BDLocation.TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE, null);
		}
		return new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(lat), Double.parseDouble(lng),
				System.getProperty("baidu.location.addr"));
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		handler.removeCallbacks(reporter);
		started = true;
		handler.post(reporter);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(reporter);
	}
}
