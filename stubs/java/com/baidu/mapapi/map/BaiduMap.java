// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap: keeps the overlays, the map
// centre and zoom, and the click listeners; a tap on the MapView goes to a marker near it or else
// to the map click listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	/** Pixels around a marker's point that still count as a tap on it. */
	private static final float MARKER_TOUCH_RADIUS = 24f;

	final List<Overlay> overlays = new ArrayList<Overlay>();
	// the SDK opens on Beijing at zoom 12 until a status update arrives
	private LatLng center = new LatLng(39.915, 116.404);
	private float zoom = 12f;
	private boolean myLocationEnabled;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay(this);
		overlays.add(overlay);
		return overlay;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
		zoom = update.zoom;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** Degrees of longitude or latitude one pixel spans at the current zoom. */
	private double degreesPerPixel() {
		return 360.0 / (256.0 * Math.pow(2, zoom));
	}

	void tap(float x, float y, int width, int height) {
		double dpp = degreesPerPixel();
		if (markerClickListener != null) {
			for (int i = overlays.size() - 1; i >= 0; i--) {
				Overlay overlay = overlays.get(i);
				if (overlay instanceof Marker) {
					LatLng p = ((Marker) overlay).position;
					float mx = (float) (width / 2f + (p.longitude - center.longitude) / dpp);
					float my = (float) (height / 2f - (p.latitude - center.latitude) / dpp);
					if (Math.abs(mx - x) <= MARKER_TOUCH_RADIUS && Math.abs(my - y) <= MARKER_TOUCH_RADIUS
							&& markerClickListener.onMarkerClick((Marker) overlay)) {
						return;
					}
				}
			}
		}
		if (mapClickListener != null) {
			mapClickListener.onMapClick(new LatLng(center.latitude - (y - height / 2f) * dpp,
					center.longitude + (x - width / 2f) * dpp));
		}
	}
}
