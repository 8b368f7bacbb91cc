package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu Map SDK's geocoder (Baidu's search service can't be reached here). A
 * request looks nothing up: its listener is called on the main thread with an answer that found
 * no address.
 */
public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final OnGetGeoCoderResultListener target = listener;
		if (target == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onGetReverseGeoCodeResult(new ReverseGeoCodeResult());
			}
		});
	}
}
