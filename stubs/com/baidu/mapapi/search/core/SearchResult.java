package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu Map SDK's search answer (Baidu's search service can't be reached here):
 * whether the search found anything.
 */
public class SearchResult {

	public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;

	public enum ERRORNO {
		NO_ERROR,
		RESULT_NOT_FOUND
	}
}
