package com.umeng.socialize.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Umeng share SDK's main-thread runner: runs a task on the main thread.
 */
public class MainThread {

	public static void run(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
