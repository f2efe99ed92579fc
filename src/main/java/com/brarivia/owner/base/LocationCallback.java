package com.brarivia.owner.base;

/** Location callback for BaseActivity */
public interface LocationCallback {

	/** Runs when a new LatLng is obtained */
	public void onLocation(double lat, double lng);

	/** Runs when the location timeout passes before any data has been loaded */
	public void onTimeout();

}
