package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's marker image factory (Baidu's map renderer can't run here).
 */
public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId, null);
	}

	public static BitmapDescriptor fromAssetWithDpi(String assetName) {
		return new BitmapDescriptor(0, assetName);
	}
}
