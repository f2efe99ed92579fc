package com.brarivia.owner.base;

/** Location callback for BaseActivity */
public interface LocationCallback {

	/** Runs when a new LatLng is obtained */
	public void onLocation(double lat, double lng);

	/** Runs when the pending update finds that no data has been loaded */
	public void onReset();

}
