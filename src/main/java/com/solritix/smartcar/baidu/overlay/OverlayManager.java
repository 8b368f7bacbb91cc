/*
 * Keeps map overlays in step with the option list a subclass supplies. addOverlays wipes what was
 * drawn before, asks buildOptions for fresh options and draws each one. It keeps the overlays the
 * map returns so that clearOverlays can remove them and zoomToOverlays can fit the view to their
 * markers. Each of these methods returns without doing anything when no map was given.
 */
package com.solritix.smartcar.baidu.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类用于将搜索结果中的点绘制到地图中
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener,
		BaiduMap.OnPolylineClickListener {

	BaiduMap map = null;
	private List<OverlayOptions> options = null;
	List<Overlay> overlays = null;
	
	public OverlayManager(BaiduMap baiduMap) {
		map = baiduMap;
		if (options == null) {
			options = new ArrayList<OverlayOptions>();
		}
		if (overlays == null) {
			overlays = new ArrayList<Overlay>();
		}
	}
	
	/**
	 * 将覆盖物添加到地图中
	 */
	public final void addOverlays() {
		if (map == null) {
			return;
		}
		clearOverlays();
		// buildOptions is called twice, once for the null test and once for the copy, so a
		// subclass must return the same content on both calls.
		if (buildOptions() != null) {
			options.addAll(buildOptions());
		}
		for (OverlayOptions option: options) {
			overlays.add(map.addOverlay(option));
		}
	}
	
	/**
	 * 将所有Overlay 从 地图上清除，并清空List
	 */
	public final void clearOverlays() {
		if (map == null) {
			return;
		}
		// Each overlay is removed from the map before the lists are emptied; clearing only the
		// lists would leave the markers drawn.
		for (Overlay overlay : overlays) {
			overlay.remove();
		}
		options.clear();
		overlays.clear();
	}

	/**
	 * 覆写此方法设置要管理的Overlay列表
	 */
	public abstract List<OverlayOptions> buildOptions();
	
	/**
	 * 缩放地图，使所有Overlay都在合适的视野内
	 * 注： 该方法只对Marker类型的overlay有效
	 */
	public void zoomToOverlays() {
		// With nothing drawn there are no points to fit, so the call returns early.
		if (map == null || overlays.size() <= 0) {
			return;
		}
		
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Overlay overlay : overlays) {
			if (overlay instanceof Marker) {
				builder.include(((Marker) overlay).getPosition());
			}
		}
		map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
	}
}
