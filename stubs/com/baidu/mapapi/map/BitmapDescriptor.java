package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's marker image (Baidu's map renderer can't run here): it names the
 * image, a resource id or an asset file, and draws nothing.
 */
public class BitmapDescriptor {

	private final int resourceId;
	private final String assetName;

	BitmapDescriptor(int resourceId, String assetName) {
		this.resourceId = resourceId;
		this.assetName = assetName;
	}

	/** The drawable resource id, or 0 for an asset image. */
	public int getResourceId() {
		return resourceId;
	}

	/** The asset file name, or null for a resource image. */
	public String getAssetName() {
		return assetName;
	}
}
