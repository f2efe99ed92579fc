// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Marker: a point overlay with an icon.
package com.baidu.mapapi.map;

public final class Marker extends Overlay {
}
