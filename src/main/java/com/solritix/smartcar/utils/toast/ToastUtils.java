package com.solritix.smartcar.utils.toast;

import android.widget.Toast;

import com.solritix.smartcar.SmartCarApplication;

/**
 * Toasts over the application's context, made on the calling thread (which needs a Looper).
 * The screens call the same two toasts under several names: the short one for notices, the long
 * one for longer texts and the server error messages.
 */
public class ToastUtils {

	public static void showShort(String text) {
		makeToast(text, Toast.LENGTH_SHORT);
	}

	public static void showShort(int resId) {
		showShort(SmartCarApplication.instance.getString(resId));
	}

	public static void showLong(String text) {
		makeToast(text, Toast.LENGTH_LONG);
	}

	public static void showError(String text) {
		showLong(text);
	}

	public static void show(String text) { showShort(text); }

	public static void show(int resId) { showShort(resId); }

	public static void showToast(String text) { showShort(text); }

	public static void showToast(int resId) { showShort(resId); }

	public static void showInfo(String text) { showShort(text); }

	public static void showInfo(int resId) { showShort(resId); }

	public static void showShortToast(String text) { showShort(text); }

	public static void showShortToast(int resId) { showShort(resId); }

	public static void showShortText(String text) { showShort(text); }

	public static void showToastRes(int resId) { showShort(resId); }

	public static void showLongToast(String text) { showLong(text); }

	public static void showErrorToast(String text) { showError(text); }

	public static void showServerErrorToast(String text) { showError(text); }

	private static void makeToast(String text, int duration) {
		Toast.makeText(SmartCarApplication.instance, text, duration).show();
	}
}
