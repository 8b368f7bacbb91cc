package com.j.a.g;

/**
 * Stand-in for the outside HTTP library's response (obfuscated name com.j.a.g.o), part of the
 * library's replacement in stubs/ (see com.j.a.g.l). The code is the HTTP status, or -1 when the
 * request failed before a status came back.
 */
public class o<T> {

	private final int code;
	private final T body;

	public o(int code, T body) {
		this.code = code;
		this.body = body;
	}

	/** The response body; null when nothing came back. */
	public T f() {
		return body;
	}

	/** True for a 2xx status. */
	public boolean isSucceed() {
		return code >= 200 && code < 300;
	}
}
