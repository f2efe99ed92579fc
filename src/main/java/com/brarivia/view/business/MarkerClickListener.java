/*
 * Marker tap handler for ServiceApplyActivity that returns true for every marker and takes no
 * other action.
 */
package com.brarivia.view.business;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final ServiceApplyActivity activity;

	MarkerClickListener(ServiceApplyActivity activity) {
		this.activity = activity;
	}

	/**
	 * @param marker 被点击的 marker
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return true;
	}
}
