package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu Map SDK's place search (Baidu's search service can't be reached here). A
 * search looks nothing up: its listener is called on the main thread with an answer that found no
 * place.
 */
public class PoiSearch {

	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		final OnGetPoiSearchResultListener target = listener;
		if (target == null) {
			return false;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onGetPoiResult(new PoiResult());
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
