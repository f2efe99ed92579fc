/*
 * Blocks the calling thread for up to timeout ms while a location client reports once a second.
 * The first network-type result is stored and releases the latch. Other results are counted, and
 * the maxCount-th releases the latch with no location. The client is then stopped and the listener
 * removed. The latch counts down once only, so a second fetch on the same instance returns at once
 * with the earlier result.
 */
package com.brarivia.location;

import android.app.Activity;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 同步获取一次定位（在后台线程调用）
 */
public class LocationFetcher implements BDLocationListener {

	private final Activity activity;

	private final CountDownLatch latch = new CountDownLatch(1);

	private Location location;

	/** 已收到的定位结果次数 */
	private int count;

	private int maxCount;

	public LocationFetcher(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 最多等待 timeout 毫秒、maxCount 次定位结果，定位失败返回 null
	 */
	public Location fetchLocation(int timeout, int maxCount) {
		this.maxCount = maxCount;
		LocationClient client = new LocationClient(activity.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setScanSpan(1000);
		client.setLocOption(option);
		client.registerLocationListener(this);
		client.start();
		try {
			// An interrupt ends the wait early. Whatever location has arrived by then is returned.
			latch.await(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
		}
		client.stop();
		client.unRegisterLocationListener(this);
		return location;
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// Only network-type results are kept; any other type counts as a miss. For example, with
		// maxCount 3, three such results end the wait with null.
		if (bdLocation != null && bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
			Location result = new Location("baidu");
			result.setLatitude(bdLocation.getLatitude());
			result.setLongitude(bdLocation.getLongitude());
			location = result;
			latch.countDown();
		} else if (++count >= maxCount) {
			latch.countDown();
		}
	}
}
