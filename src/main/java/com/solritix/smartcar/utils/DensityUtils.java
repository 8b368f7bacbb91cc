package com.solritix.smartcar.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp to px, and the screen size in px.
 */
public class DensityUtils {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dp2px(Context context, float dp) { return dip2px(context, dp); }

	public static int dpToPx(Context context, float dp) { return dip2px(context, dp); }

	/**
	 * @return {width, height} in px
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}
}
