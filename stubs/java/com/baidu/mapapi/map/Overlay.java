// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay: an item drawn on a BaiduMap.
package com.baidu.mapapi.map;

public class Overlay {

	/**
	 * This does nothing here, while the SDK removes the overlay from the map.
	 */
	public void remove() {
	}
}
