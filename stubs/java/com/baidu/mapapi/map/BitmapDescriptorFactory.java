// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptorFactory: makes marker
// icons from drawable resources (needs no Context, as the SDK's does not).
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

	/**
	 * The id is ignored here, while the SDK decodes that drawable.
	 */
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
