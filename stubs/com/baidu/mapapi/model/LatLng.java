package com.baidu.mapapi.model;

/**
 * Stand-in for the Baidu Map SDK's coordinate (Baidu's map renderer can't run here): a latitude and
 * longitude pair.
 */
public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LatLng)) {
			return false;
		}
		LatLng point = (LatLng) other;
		return latitude == point.latitude && longitude == point.longitude;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
	}

	@Override
	public String toString() {
		return "LatLng(" + latitude + ", " + longitude + ")";
	}
}
