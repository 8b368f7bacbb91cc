package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's nearby place search request (Baidu's search service can't be
 * reached here). Nothing looks the request up, so it keeps nothing.
 */
public class PoiNearbySearchOption {

	public PoiNearbySearchOption keyword(String keyword) {
		return this;
	}

	public PoiNearbySearchOption location(LatLng location) {
		return this;
	}

	public PoiNearbySearchOption radius(int radius) {
		return this;
	}
}
