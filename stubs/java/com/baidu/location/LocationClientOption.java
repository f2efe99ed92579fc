// Stand-in for the Baidu location SDK's request options (com.baidu.location.LocationClientOption).
// Only the scan span changes what the stand-in client does; the other options are taken and let be.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan;

	public void setLocationMode(LocationMode mode) {
	}

	/**
	 * The SDK converts fixes to this coordinate type, but this stub ignores it.
	 */
	public void setCoorType(String coorType) {
	}

	/** Below 1000 ms the client locates once; otherwise it reports every scanSpan ms until stop(). */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}
