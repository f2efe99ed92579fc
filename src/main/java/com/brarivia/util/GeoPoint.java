/*
 * Holds a latitude and a longitude. Each is rounded half-up to six decimal places whenever it is
 * set, including by the constructor.
 */
package com.brarivia.util;

import java.math.BigDecimal;

public class GeoPoint {

	private double latitude;
	private double longitude;

	public GeoPoint(double latitude, double longitude) {
		setLatitude(latitude);
		setLongitude(longitude);
	}

	public double getLatitude() {
		return this.latitude;
	}

	public void setLatitude(double latitude) {
		BigDecimal latitudeBD = BigDecimal.valueOf(latitude);
		// BigDecimal.valueOf works from the double's decimal string, so 31.2345675 becomes
		// 31.234568.
		double newValue = latitudeBD.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
		this.latitude = newValue;
	}

	public double getLongitude() {
		return this.longitude;
	}

	public void setLongitude(double longitude) {
		BigDecimal longitudeBD = BigDecimal.valueOf(longitude);
		double newValue = longitudeBD.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
		this.longitude = newValue;
	}
	
	@Override
	public String toString() {
		// Writes the latitude, a comma and the longitude with no space, for example
		// "31.234568,121.5".
		StringBuilder sb = new StringBuilder();
		
		sb.append(latitude);
		sb.append(",");
		sb.append(longitude);
		
		return sb.toString();
	}
	
}
