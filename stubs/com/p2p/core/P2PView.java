package com.p2p.core;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the P2P camera SDK's video view (it draws a camera's stream, and no camera can be
 * had here). A plain black area in the layout; nothing ever plays in it.
 */
public class P2PView extends View {

	/** Stream type and picture scale set by BaseMonitorActivity.initP2PView. */
	public static int type;
	public static int scale;

	public P2PView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
	}

	/** Would start drawing the stream once the call is ready. */
	public void sendStartBrod() {
	}

	/** Would draw the picture at its own aspect ratio. */
	public void halfScreen() {
	}

	/** Would stretch the picture over the whole view. */
	public void fullScreen() {
	}
}
