package com.umeng.socialize.net;

/**
 * Stand-in for the Umeng share SDK's HTTP helper (WeChat sign-in can't be had here): it reaches no
 * server, and an answer that never came is the empty text.
 */
public class HttpRequest {

	public static String get(String url) {
		return "";
	}
}
