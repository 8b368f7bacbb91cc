package com.p2p.core;

import android.app.Activity;

/**
 * Stand-in for the P2P camera SDK's base screen for watching a camera (a device library that
 * can't be had here). It holds the video view and the screen flags that the app's monitor screen
 * uses; sound and the picture size would go to the native player, which is absent.
 */
public abstract class BaseMonitorActivity extends Activity {

	protected P2PView pView;
	protected boolean isFullScreen;

	/** Sets the stream type and picture scale of the video view. */
	public void initP2PView(int type, int scale) {
		P2PView.type = type;
		P2PView.scale = scale;
	}

	/** Would switch the camera's sound off or on. */
	public void setMute(boolean mute) {
	}

	/** Would tell the player whether the picture is shown in half the screen. */
	public void setHalfScreen(boolean halfScreen) {
	}

	protected abstract void onP2PViewSingleTap();

	protected abstract void onCaptureScreenResult(boolean result, int code);

	public abstract int getActivityInfo_2();

	protected abstract void onGoBack();

	protected abstract void onGoFront();

	protected abstract void onExit();
}
