package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu Map SDK's address-to-point answer (Baidu's search service can't be
 * reached here).
 */
public class GeoCodeResult extends SearchResult {
}
