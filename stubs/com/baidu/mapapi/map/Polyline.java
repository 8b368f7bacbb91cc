package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu Map SDK's line (Baidu's map renderer can't run here): points joined in
 * order, with a width and colour.
 */
public class Polyline extends Overlay {

	private final List<LatLng> points;
	private final int width;
	private final int color;

	Polyline(List<LatLng> points, int width, int color) {
		this.points = points;
		this.width = width;
		this.color = color;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getWidth() {
		return width;
	}

	public int getColor() {
		return color;
	}
}
