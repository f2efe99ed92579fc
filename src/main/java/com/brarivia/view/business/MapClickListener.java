/*
 * Tap handler for ServiceApplyActivity's map. A tap on the map starts a reverse geocode of the
 * tapped point through the activity's geoCoder. A tap on a map POI is left unhandled by returning
 * false.
 */
package com.brarivia.view.business;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.brarivia.owner.R;
import com.brarivia.widget.LoadingDialog;

class MapClickListener implements BaiduMap.OnMapClickListener {
	final ServiceApplyActivity activity;

	MapClickListener(ServiceApplyActivity activity) {
		this.activity = activity;
	}

	/**
	 * 地图单击事件下
	 * @param point 点击的地理坐标
	 */
	@Override
	public void onMapClick(LatLng point) {
		// Stored first, so the activity already holds the tapped point while the address lookup
		// runs.
		activity.selectedLatLng = point;
		//发起反地理编码请求(经纬度->地址信息)
		LoadingDialog.show(R.string.get_location_wait_info, activity);
		ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(point);
		activity.geoCoder.reverseGeoCode(reverseGeoCodeOption);
	}

	/**
	 * 地图内Poi单击事件
	 * @param mapPoi 地图内Poi对象，包含此Poi的ID、名称、地理位置
	 */
	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		return false;
	}
}
