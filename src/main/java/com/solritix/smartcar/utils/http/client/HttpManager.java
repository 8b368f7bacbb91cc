package com.solritix.smartcar.utils.http.client;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.j.a.g.l;
import com.j.a.g.o;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.LoadingDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs every request of the app off the main thread and calls back on the main thread with the
 * request's code unchanged (several requests may share one code; none is merged or dropped).
 * While a request runs it shows the loading dialog when isLoading is true; canCancel makes that
 * dialog cancelable. A 2xx status goes to onSucceed, an I/O error or another status to onFailed.
 * It adds no header: callers add their own App-Token.
 */
public class HttpManager {

	private static HttpManager instance;

	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}

	public <T> void request(final Context context, final int what, final l<T> request,
			final HttpCallback<T> callback, boolean canCancel, boolean isLoading) {
		final LoadingDialog dialog = isLoading && !isFinishing(context)
				? LoadingDialog.show(context, context.getString(R.string.common_loading), canCancel, null) : null;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final o<T> response = request.execute();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null && dialog.isShowing() && !isFinishing(context)) {
							dialog.dismiss();
						}
						if (response.isSucceed()) {
							callback.onSucceed(what, response);
						} else {
							callback.onFailed(what, response);
						}
					}
				});
			}
		});
	}

	private static boolean isFinishing(Context context) {
		return context instanceof Activity && ((Activity) context).isFinishing();
	}
}
