package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK's listener (the device's position can't be had here).
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
