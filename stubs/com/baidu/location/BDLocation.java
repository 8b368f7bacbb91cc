package com.baidu.location;

import java.util.List;

/**
 * Stand-in for the Baidu Location SDK's fix (the device's position can't be had here). A test
 * sets a fix's type, latitude, longitude, city, province and district and hands it to
 * LocationClient.deliver; the rest of what the app reads is unknown here: 0 or null.
 */
public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private int locType;
	private double latitude;
	private double longitude;
	private String city;
	private String province;
	private String district;

	public String getTime() {
		return null;
	}

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getAltitude() {
		return 0;
	}

	public float getRadius() {
		return 0;
	}

	public float getSpeed() {
		return 0;
	}

	public float getDirection() {
		return 0;
	}

	public int getSatelliteNumber() {
		return 0;
	}

	public String getAddrStr() {
		return null;
	}

	public int getOperators() {
		return 0;
	}

	public String getLocationDescribe() {
		return null;
	}

	public List<Poi> getPoiList() {
		return null;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
