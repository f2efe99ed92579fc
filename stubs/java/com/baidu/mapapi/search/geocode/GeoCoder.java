// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.geocode.GeoCoder (Baidu's geocoding
// service). A reverse lookup always calls back, on the main thread: with the System property
// baidu.geocoder.address set (tests set it) it finds that address at the asked point, without it
// it reports RESULT_NOT_FOUND, as the service does for a point it knows nothing about.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location = option.location;
		result.address = System.getProperty("baidu.geocoder.address");
		if (result.address == null) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetReverseGeoCodeResult(result);
			}
		});
		return true;
	}
}
