package com.solritix.smartcar.utils.http.client;

import com.j.a.g.l;
import com.j.a.v;

/**
 * Request with a raw string body (such as JSON) of the given content type; the response is a
 * String.
 */
public class BodyRequest extends l<String> {

	public BodyRequest(String url, v method) {
		super(url, method);
	}

	public void setRequestBody(String body) {
		this.body = body;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
