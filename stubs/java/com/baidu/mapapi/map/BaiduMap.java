// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap: keeps the map centre and zoom
// and the map click listener; a tap on the MapView goes to the map click listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	// the SDK opens on Beijing at zoom 12 until a status update arrives
	private LatLng center = new LatLng(39.915, 116.404);
	private float zoom = 12f;
	private OnMapClickListener mapClickListener;

	public void setMyLocationEnabled(boolean enabled) {
	}

	public Overlay addOverlay(MarkerOptions options) {
		return new Marker();
	}

	public void animateMapStatus(MapStatusUpdate update) {
		center = update.target;
		zoom = update.zoom;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	/**
	 * The listener is ignored here, so marker taps are never reported, unlike in the SDK.
	 */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	void tap(float x, float y, int width, int height) {
		// degrees of longitude or latitude one pixel spans at the current zoom
		double dpp = 360.0 / (256.0 * Math.pow(2, zoom));
		if (mapClickListener != null) {
			mapClickListener.onMapClick(new LatLng(center.latitude - (y - height / 2f) * dpp,
					center.longitude + (x - width / 2f) * dpp));
		}
	}
}
