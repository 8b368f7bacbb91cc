package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's overlay (Baidu's map renderer can't run here): something added
 * to a BaiduMap, which it can leave again.
 */
public abstract class Overlay {

	BaiduMap map;

	public void remove() {
		if (map != null) {
			map.overlays.remove(this);
			map = null;
		}
	}
}
