package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's marker description (Baidu's map renderer can't run here). Flat
 * and anchor only change how a marker is drawn, so they are not kept.
 */
public class MarkerOptions extends OverlayOptions {

	private LatLng position;
	private BitmapDescriptor icon;
	private float rotate;
	private Bundle extraInfo;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
		return this;
	}

	public MarkerOptions flat(boolean flat) {
		return this;
	}

	public MarkerOptions anchor(float anchorX, float anchorY) {
		return this;
	}

	public MarkerOptions rotate(float rotate) {
		this.rotate = rotate;
		return this;
	}

	@Override
	Overlay newOverlay() {
		return new Marker(position, icon, rotate, extraInfo);
	}
}
