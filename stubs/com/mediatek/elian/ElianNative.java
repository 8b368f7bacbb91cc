package com.mediatek.elian;

/**
 * Stand-in for the MediaTek Wi-Fi smart-connection library (it sends the network's name and
 * password to a new camera over the air from native code, and no camera can be had here). Nothing
 * is sent, so the camera's reply that would follow never comes. The library's native part
 * "elianjni" is stood in for by stubs/native/elianjni.c, an empty library that the Maven build
 * makes.
 */
public class ElianNative {

	/** Would prepare the sender. */
	public void InitSmartConnection(String target, int first, int second) {
	}

	/** Would start sending the network's name and password. */
	public void StartSmartConnection(String ssid, String password, String custom, byte authMode) {
	}

	/** Would stop sending. */
	public void StopSmartConnection() {
	}
}
