package com.j.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.j.a.g.l;

/**
 * Stand-in for the outside HTTP library's request factory (obfuscated name com.j.a.q), part of the
 * library's replacement in stubs/ (see com.j.a.g.l).
 */
public class q {

	/** A request whose response body is read as a UTF-8 string. */
	public static l<String> a(String url, v method) {
		return new l<String>(url, method);
	}

	/** A request whose response body is decoded as an image (null when it is none). */
	public static l<Bitmap> b(String url, v method) {
		return new l<Bitmap>(url, method) {
			@Override
			protected Bitmap parse(byte[] data) {
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		};
	}
}
