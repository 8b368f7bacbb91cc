package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Umeng share SDK's entry point (sharing can't be had here): no share screen is
 * ever opened, so there is no result to take.
 */
public class UMShareAPI {

	private static final UMShareAPI instance = new UMShareAPI();

	private UMShareAPI() {
	}

	public static UMShareAPI get(Context context) {
		return instance;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
