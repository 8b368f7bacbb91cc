/*
 * Shows places matching the keyword in the intent around the last stored location. onCreate
 * centres the map on the stored coordinates and starts an asynchronous nearby search with this
 * activity as listener. onGetPoiResult then clears the map and draws the results through a
 * PoiOverlayManager, whose index-click override shows the tapped place's name. The lifecycle
 * overrides pass each event on to the MapView and release the search on destroy.
 */
package com.solritix.smartcar.baidu.poi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.solritix.smartcar.R;
import com.solritix.smartcar.baidu.overlay.PoiOverlayManager;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.utils.Constants;
import com.solritix.smartcar.utils.toast.ToastUtils;

/**
 * 周边搜索: places of the kind given in the "arround" extra (加油站, 停车场, 4S店, 美食) near the
 * stored location, drawn on the map with PoiOverlayManager.
 */
public class PoiSearchDemo extends BaseActivity implements OnGetPoiSearchResultListener {

	/**
	 * Search radius in metres, so places up to 5 km from the centre are found.
	 */
	private static final int SEARCH_RADIUS = 5000;

	private MapView mapView;
	private BaiduMap baiduMap;
	private PoiSearch poiSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poi_search);
		String keyword = getIntent().getStringExtra(Constants.AROUND_KEY);
		showBackButton();
		setTitle(keyword);
		mapView = (MapView) findViewById(R.id.mv_poi_search);
		baiduMap = mapView.getMap();

		SharedPreferences prefs = getSharedPreferences("Locations", Context.MODE_PRIVATE);
		// With no stored fix both values default to "0", so the map and the search centre on 0,0.
		LatLng center = new LatLng(Double.parseDouble(prefs.getString(Constants.LAT_KEY, "0")),
				Double.parseDouble(prefs.getString(Constants.LON_KEY, "0")));
		// Zoom 15 is the view before results arrive; zoomToOverlays later fits the map to the
		// places found.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(center).zoom(15).build()));

		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		// Results arrive later in onGetPoiResult, not here.
		poiSearch.searchNearby(new PoiNearbySearchOption().keyword(keyword).location(center).radius(SEARCH_RADIUS));
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result or any error code leaves the map as it is and only shows a toast.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ToastUtils.showShort(R.string.poi_not_found);
			return;
		}
		// Clears markers from any earlier result before drawing the new set.
		baiduMap.clear();
		PoiOverlayManager overlay = new PoiOverlayManager(baiduMap) {
			@Override
			public boolean onIndexClick(int index) {
				// index points into the list of this result's places, so the toast shows the name
				// of the place at that index.
				ToastUtils.showShort(getPoiResult().getAllPoi().get(index).name);
				return true;
			}
		};
		baiduMap.setOnMarkerClickListener(overlay);
		overlay.setPoiResult(result);
		overlay.addOverlays();
		overlay.zoomToOverlays();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The map view is destroyed first and then the search object, so neither outlives the
		// activity.
		mapView.onDestroy();
		poiSearch.destroy();
	}
}
