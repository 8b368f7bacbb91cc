package com.solritix.smartcar.utils.http.client;

import com.j.a.g.o;

/**
 * Result of a request made through {@link HttpManager}, called on the main thread with the
 * request's code unchanged.
 */
public interface HttpCallback<T> {

	/** A 2xx status; the response holds the body. */
	void onSucceed(int what, o<T> response);

	/** An I/O error or another status. */
	void onFailed(int what, o<T> response);
}
