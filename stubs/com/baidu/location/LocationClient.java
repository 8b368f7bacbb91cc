package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Location SDK's client (the device's position can't be had here). Started,
 * it finds no fix by itself: a test plays the device with LocationClient.deliver(location), which
 * hands the fix to the listeners of the client started last, on the caller's thread.
 */
public class LocationClient {

	private static LocationClient lastStarted;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		lastStarted = this;
	}

	public void stop() {
		if (lastStarted == this) {
			lastStarted = null;
		}
	}

	/** For tests: a fix from the device, for the client started last; nothing if none was started. */
	public static void deliver(BDLocation location) {
		LocationClient client = lastStarted;
		if (client != null) {
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(client.listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	}
}
