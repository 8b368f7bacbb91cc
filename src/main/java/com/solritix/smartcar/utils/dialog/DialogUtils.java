/*
 * Shows alert dialogs with OK and Cancel buttons, built with AlertDialog.Builder. The resource-id
 * overloads resolve their strings through the context and hand them to the text variant.
 * showDialog and showNoticeDialog forward to that same confirm dialog, so all three look and
 * behave alike. The update prompt has no title, and its OK button starts a view intent for the
 * download URL instead of calling a caller's listener.
 */
package com.solritix.smartcar.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Alert dialogs with a title and a message: the confirm button runs the caller's listener, the
 * cancel button only closes the dialog.
 */
public class DialogUtils {

	public static void showConfirmDialog(Context context, CharSequence title, CharSequence message,
			DialogInterface.OnClickListener confirmListener) {
		// show() both creates and displays the dialog, so the context must be able to host a
		// window, such as an Activity.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, confirmListener)
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	public static void showConfirmDialog(Context context, int titleResId, int messageResId,
			DialogInterface.OnClickListener confirmListener) {
		// Strings are looked up here so that both overloads end in one builder and give identical
		// dialogs.
		showConfirmDialog(context, context.getString(titleResId), context.getString(messageResId), confirmListener);
	}

	public static void showDialog(Context context, int titleResId, int messageResId,
			DialogInterface.OnClickListener confirmListener) { showConfirmDialog(context, titleResId, messageResId, confirmListener); }

	public static void showNoticeDialog(Context context, int titleResId, int messageResId,
			DialogInterface.OnClickListener confirmListener) { showConfirmDialog(context, titleResId, messageResId, confirmListener); }

	/**
	 * New-version prompt: confirming opens the download URL.
	 */
	public static void showUpdateDialog(final Context context, int messageResId, final String downloadUrl) {
		new AlertDialog.Builder(context)
				.setMessage(messageResId)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_VIEW with the parsed URI lets the system pick an app that can
						// open the link, such as a browser.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
