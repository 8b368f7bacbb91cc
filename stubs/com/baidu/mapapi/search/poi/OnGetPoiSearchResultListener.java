package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu Map SDK's place search listener (Baidu's search service can't be reached
 * here).
 */
public interface OnGetPoiSearchResultListener {

	void onGetPoiResult(PoiResult result);
}
