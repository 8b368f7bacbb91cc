package com.p2p.core;

import android.content.Context;

/**
 * Stand-in for the P2P camera SDK's entry point (a native device library that can't be had here).
 * It reaches no camera: init, connect, call, audio and set-password send nothing, so no callback
 * comes back by itself. Tests drive the flow by calling the adapters given to p2pInit, or by
 * sending the broadcasts those adapters send.
 */
public class P2PHandler {

	private static P2PHandler instance;

	public static synchronized P2PHandler getInstance() {
		if (instance == null) {
			instance = new P2PHandler();
		}
		return instance;
	}

	/** Would hand the listeners to the native library, which calls them with a camera's answers. */
	public void p2pInit(Context context, P2PInterface.IP2P p2pListener, P2PInterface.ISetting settingListener) {
	}

	/** Would log in to the P2P network as the given account; no network here. */
	public void p2pConnect(String uid, int code1, int code2) {
	}

	/** The password as it goes on the wire; this stand-in sends nothing, so it stays as given. */
	public String EntryPassword(String password) {
		return password;
	}

	/** Would call the camera; no camera answers here. */
	public void call(String uid, String password, boolean outgoing, int type, String callId, String ipFlag,
			String pushMessage, int voiceType, String contactId) {
	}

	/** Would start the camera's audio and video once a call is accepted. */
	public void openAudioAndStartPlaying(int mode) {
	}

	/** Would send a new camera's first password to it on the local network. */
	public void setInitPassword(String ipFlag, String prePassword, String password, String password2) {
	}
}
