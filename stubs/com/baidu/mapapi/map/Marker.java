package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's marker (Baidu's map renderer can't run here): an icon at a
 * position, with a rotation and extra information.
 */
public class Marker extends Overlay {

	private LatLng position;
	private final BitmapDescriptor icon;
	private float rotate;
	private final Bundle extraInfo;

	Marker(LatLng position, BitmapDescriptor icon, float rotate, Bundle extraInfo) {
		this.position = position;
		this.icon = icon;
		this.rotate = rotate;
		this.extraInfo = extraInfo;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public float getRotate() {
		return rotate;
	}

	public void setRotate(float rotate) {
		this.rotate = rotate;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
