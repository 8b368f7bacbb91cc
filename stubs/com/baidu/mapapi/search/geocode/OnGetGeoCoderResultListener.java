package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu Map SDK's geocoder listener (Baidu's search service can't be reached
 * here).
 */
public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
