package com.baidu.mapapi.model;

/**
 * Stand-in for the Baidu Map SDK's bounding box (Baidu's map renderer can't run here): the
 * smallest box holding the points given to its builder.
 */
public class LatLngBounds {

	public final LatLng northeast;
	public final LatLng southwest;

	LatLngBounds(LatLng northeast, LatLng southwest) {
		this.northeast = northeast;
		this.southwest = southwest;
	}

	/** The box's centre, or null for a box built from no points. */
	public LatLng getCenter() {
		if (northeast == null) {
			return null;
		}
		return new LatLng((northeast.latitude + southwest.latitude) / 2,
				(northeast.longitude + southwest.longitude) / 2);
	}

	public static final class Builder {

		private LatLng northeast;
		private LatLng southwest;

		public Builder include(LatLng point) {
			if (northeast == null) {
				northeast = point;
				southwest = point;
			} else {
				northeast = new LatLng(Math.max(northeast.latitude, point.latitude),
						Math.max(northeast.longitude, point.longitude));
				southwest = new LatLng(Math.min(southwest.latitude, point.latitude),
						Math.min(southwest.longitude, point.longitude));
			}
			return this;
		}

		public LatLngBounds build() {
			return new LatLngBounds(northeast, southwest);
		}
	}
}
