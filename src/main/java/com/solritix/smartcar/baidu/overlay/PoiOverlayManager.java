/*
 * Turns a stored POI search result into numbered markers for the base manager, and maps a marker
 * tap back to that result's list index. setPoiResult must be called before addOverlays, because
 * buildOptions reads the stored result. A subclass overrides onIndexClick to react to taps.
 */
package com.solritix.smartcar.baidu.overlay;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示poi的overly
 */
public class PoiOverlayManager extends OverlayManager {

	private PoiResult poiResult = null;
	private static final int maxMarkers = 10;

	public PoiOverlayManager(BaiduMap map) {
		super(map);
	}

	public void setPoiResult(PoiResult result) {
		poiResult = result;
	}

	@Override
	public final List<OverlayOptions> buildOptions() {

		if (poiResult == null || poiResult.getAllPoi() == null) {
			return null;
		}

		List<OverlayOptions> markerList = new ArrayList<OverlayOptions>();
		int markerCount = 0;
		/*用于显示marker图标*/
		String markerIcon = "Icon_mark";
		// Only entries with a location are counted, so at most ten markers are made. The icon
		// number follows markerCount while the bundle keeps the POI index i. For example, if entry
		// 0 has no location, entry 1 gets "Icon_mark1.png" with index 1.
		for (int i = 0; i < poiResult.getAllPoi().size() && markerCount < maxMarkers; i++) {
			if (poiResult.getAllPoi().get(i).location == null) {
				continue;
			}
			markerCount++;
			Bundle extraInfo = new Bundle();
			extraInfo.putInt("index", i);
			markerList.add(new MarkerOptions()
					.icon(
							BitmapDescriptorFactory.fromAssetWithDpi(markerIcon + markerCount + ".png"))
					.extraInfo(extraInfo)
					.position(poiResult.getAllPoi().get(i).location));

		}

		return markerList;
	}

	public PoiResult getPoiResult() {
		return poiResult;
	}

	/**
	 * 覆写此方法用于响应 BaiduMap的onMarkerClick事件<br>
	 * 即覆写此方法以响应marker的点击事件
	 */
	public boolean onIndexClick(int index) {
		return false;
	}

	@Override
	public final boolean onMarkerClick(Marker marker) {
		// Only markers this manager drew that carry extras are passed on; any other marker returns
		// false.
		if (overlays.contains(marker) && marker.getExtraInfo() != null) {
			return onIndexClick(marker.getExtraInfo().getInt("index"));
		}
		return false;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
}
