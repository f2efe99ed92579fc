// Stand-in for the Baidu location SDK's request options (com.baidu.location.LocationClientOption).
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy,
		Battery_Saving,
		Device_Sensors
	}

	LocationMode locationMode = LocationMode.Hight_Accuracy;
	String coorType = "gcj02";
	int scanSpan;
	boolean isNeedAddress;

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Below 1000 ms the client locates once; otherwise it reports every scanSpan ms until stop(). */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
