package com.solritix.smartcar.utils.http.client;

import com.j.a.g.l;
import com.j.a.v;

import org.json.JSONObject;

/**
 * Request whose body is a JSON object (application/json); the response is a String.
 */
public class JsonRequest extends l<String> {

	public JsonRequest(String url, v method) {
		super(url, method);
	}

	public void a(JSONObject json) {
		this.body = json.toString();
		this.contentType = "application/json";
	}
}
