package com.j.a.g;

import com.j.a.h_2;
import com.j.a.v;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the outside HTTP library's request (obfuscated name com.j.a.g.l). The library can't
 * be had, so stubs/ holds a small working replacement of the members that the app calls, under the
 * names that it uses (com.j.a.q, com.j.a.v, com.j.a.h_2, com.j.a.g.l, com.j.a.g.o), written from
 * those callers and doing the real work over HttpURLConnection: the method, headers, parameters
 * (UTF-8; in the query for GET and DELETE and beside a raw body, else a form, or multipart once a
 * file part is added), a raw string body, and a string or image response.
 *
 * The system property {@value #SERVER} (a base URL such as http://127.0.0.1:8080) rewrites every
 * request URL's scheme, host and port to that base; unset, URLs are used as written.
 */
public class l<T> {

	public static final String SERVER = "smartcar.server";

	private static final int TIMEOUT_MS = 15000;

	private final String url;
	private final v method;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	/** Parameters in the order added; a key may repeat. Values are Strings or h_2 files. */
	private final List<Map.Entry<String, Object>> params = new ArrayList<Map.Entry<String, Object>>();
	/** A raw body (set by subclasses) and its content type. */
	protected String body;
	protected String contentType;

	public l(String url, v method) {
		this.url = url;
		this.method = method;
	}

	/** Sets a request header. */
	public void a(String key, String value) {
		headers.put(key, value);
	}

	/** Adds a parameter. */
	public void c(String key, String value) {
		params.add(new AbstractMap.SimpleEntry<String, Object>(key, value));
	}

	public void a(String key, double value) {
		c(key, String.valueOf(value));
	}

	/** Adds a file part; the request then goes out as multipart. */
	public void a(String key, h_2 file) {
		params.add(new AbstractMap.SimpleEntry<String, Object>(key, file));
	}

	/** Adds every entry as a parameter. */
	public void a(Map<String, String> map) {
		for (Map.Entry<String, String> entry : map.entrySet()) {
			c(entry.getKey(), entry.getValue());
		}
	}

	public void b(Map<String, String> map) {
		a(map);
	}

	/** Reads the response body; a string unless a subclass says otherwise. */
	@SuppressWarnings("unchecked")
	protected T parse(byte[] data) {
		return (T) new String(data, StandardCharsets.UTF_8);
	}

	/** Runs the request on the calling thread; an exception gives the code -1 and no body. */
	public o<T> execute() {
		HttpURLConnection conn = null;
		try {
			boolean inQuery = method == v.GET || method == v.DELETE || body != null;
			boolean multipart = false;
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, Object> param : params) {
				if (param.getValue() instanceof h_2) {
					multipart = true;
				} else {
					query.append(query.length() > 0 ? "&" : "").append(encode(param.getKey()))
							.append('=').append(encode((String) param.getValue()));
				}
			}
			String target = target(url);
			if (inQuery && query.length() > 0) {
				target += (target.indexOf('?') < 0 ? "?" : "&") + query;
			}
			conn = (HttpURLConnection) new URL(target).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setRequestMethod(method.name());
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			byte[] out = null;
			String type = contentType;
			if (body != null) {
				out = body.getBytes(StandardCharsets.UTF_8);
			} else if (!inQuery && multipart) {
				String boundary = UUID.randomUUID().toString();
				type = "multipart/form-data; boundary=" + boundary;
				out = multipart(boundary);
			} else if (!inQuery && query.length() > 0) {
				type = "application/x-www-form-urlencoded; charset=UTF-8";
				out = query.toString().getBytes(StandardCharsets.UTF_8);
			}
			if (out != null) {
				if (type != null) {
					conn.setRequestProperty("Content-Type", type);
				}
				conn.setDoOutput(true);
				OutputStream os = conn.getOutputStream();
				os.write(out);
				os.close();
			}
			int code = conn.getResponseCode();
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			return new o<T>(code, parse(read(in)));
		} catch (Exception e) {
			e.printStackTrace();
			return new o<T>(-1, null);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private byte[] multipart(String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, Object> param : params) {
			StringBuilder head = new StringBuilder("--").append(boundary)
					.append("\r\nContent-Disposition: form-data; name=\"").append(param.getKey()).append('"');
			byte[] data;
			if (param.getValue() instanceof h_2) {
				File file = ((h_2) param.getValue()).getFile();
				head.append("; filename=\"").append(file.getName())
						.append("\"\r\nContent-Type: application/octet-stream");
				data = read(new FileInputStream(file));
			} else {
				data = (param.getValue() == null ? "" : (String) param.getValue()).getBytes(StandardCharsets.UTF_8);
			}
			out.write(head.append("\r\n\r\n").toString().getBytes(StandardCharsets.UTF_8));
			out.write(data);
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return out.toByteArray();
	}

	private static String encode(String value) throws IOException {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
		}
		return out.toByteArray();
	}

	/**
	 * The URL with its scheme, host and port replaced by the {@value #SERVER} base, when set (the
	 * app's image loader fetches through it too).
	 */
	public static String target(String url) throws IOException {
		String base = System.getProperty(SERVER);
		if (base == null || base.isEmpty()) {
			return url;
		}
		URL server = new URL(base);
		return new URL(server.getProtocol(), server.getHost(), server.getPort(), new URL(url).getFile()).toString();
	}
}
