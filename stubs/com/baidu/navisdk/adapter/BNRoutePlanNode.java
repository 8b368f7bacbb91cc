package com.baidu.navisdk.adapter;

import java.io.Serializable;

/**
 * Stand-in for the Baidu Navigation SDK's route point (Baidu's navigation engine can't run here):
 * a longitude, latitude and name, kept as given (all points here are in one coordinate type).
 */
public class BNRoutePlanNode implements Serializable {

	private final double longitude;
	private final double latitude;
	private final String name;

	public BNRoutePlanNode(double longitude, double latitude, String name, String description,
			CoordinateType coordinateType) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getName() {
		return name;
	}

	public enum CoordinateType {
		BD09LL
	}
}
