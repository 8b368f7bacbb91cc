package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu Map SDK's map status change (Baidu's map renderer can't run here): a new
 * status, or a box to centre on at the current zoom.
 */
public class MapStatusUpdate {

	private final MapStatus status;
	private final LatLngBounds bounds;

	MapStatusUpdate(MapStatus status, LatLngBounds bounds) {
		this.status = status;
		this.bounds = bounds;
	}

	MapStatus applyTo(MapStatus current) {
		if (status != null) {
			return status;
		}
		return new MapStatus(bounds.getCenter(), current.zoom);
	}
}
