// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor: a marker icon.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

	public void recycle() {
	}
}
