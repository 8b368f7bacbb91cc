package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu Map SDK's point-to-address answer (Baidu's search service can't be
 * reached here): the address found, or null when none was.
 */
public class ReverseGeoCodeResult extends SearchResult {

	private String address;

	public String getAddress() {
		return address;
	}
}
