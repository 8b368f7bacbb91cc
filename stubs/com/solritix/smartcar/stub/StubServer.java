package com.solritix.smartcar.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the app server, which can't be had (the code names it under placeholder hosts).
 * A loopback HTTP server that answers a method and path with the body that a test sets, or that it
 * loads from a folder (the file FOLDER/METHOD/path, e.g. answers/POST/appserver/user/login), and
 * 404 otherwise. It computes nothing of the server's own. It records every request (method, path,
 * query, form fields from urlencoded or multipart bodies, headers, body) for tests to check.
 * {@link #start()} points the request library's replacement at it through the system property
 * smartcar.server (com.j.a.g.l.SERVER).
 */
public class StubServer {

	public static final String SETTING = com.j.a.g.l.SERVER;

	/** One request as received. */
	public static class Request {
		public final String method;
		public final String path;
		/** The raw query string, or null. */
		public final String query;
		/** Header names in lower case. */
		public final Map<String, List<String>> headers = new HashMap<String, List<String>>();
		/** Query, then urlencoded or multipart body fields, in order; a key may repeat. */
		public final List<String[]> fields = new ArrayList<String[]>();
		/** File names of multipart file parts, by field name. */
		public final Map<String, List<String>> fileNames = new HashMap<String, List<String>>();
		public final String body;

		Request(String method, String path, String query, String body) {
			this.method = method;
			this.path = path;
			this.query = query;
			this.body = body;
		}

		/** The first value of a query or form field, or null. */
		public String param(String name) {
			List<String> values = params(name);
			return values.isEmpty() ? null : values.get(0);
		}

		public List<String> params(String name) {
			List<String> values = new ArrayList<String>();
			for (String[] field : fields) {
				if (field[0].equals(name)) {
					values.add(field[1]);
				}
			}
			return values;
		}

		/** The first value of a header, or null. */
		public String header(String name) {
			List<String> values = headers.get(name.toLowerCase());
			return values == null ? null : values.get(0);
		}
	}

	private final Map<String, byte[]> answers = new HashMap<String, byte[]>();
	private final Map<String, String> types = new HashMap<String, String>();
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	private final File folder;
	private HttpServer server;

	public StubServer() {
		this(null);
	}

	/** A server that also answers from the files under folder (FOLDER/METHOD/path). */
	public StubServer(File folder) {
		this.folder = folder;
	}

	/** Starts on a free loopback port, sets the setting to it and returns its base URL. */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty(SETTING, base);
		return base;
	}

	public void stop() {
		System.clearProperty(SETTING);
		if (server != null) {
			server.stop(0);
		}
	}

	/** Answers method and path with this JSON; a path that ends in ?query answers only that exact query. */
	public void answer(String method, String path, String json) {
		answer(method, path, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
	}

	/** Answers method and path (no query) with these bytes, e.g. an image. */
	public synchronized void answer(String method, String path, byte[] body, String contentType) {
		answers.put(method + " " + path, body);
		types.put(method + " " + path, contentType);
	}

	public List<Request> requests() {
		synchronized (requests) {
			return new ArrayList<Request>(requests);
		}
	}

	/** The last request to this path, or null. */
	public Request lastRequest(String path) {
		List<Request> all = requests();
		for (int i = all.size() - 1; i >= 0; i--) {
			if (all.get(i).path.equals(path)) {
				return all.get(i);
			}
		}
		return null;
	}

	private void serve(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		byte[] raw = read(exchange.getRequestBody());
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		Request request = new Request(method, path, exchange.getRequestURI().getRawQuery(),
				new String(raw, StandardCharsets.UTF_8));
		for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
			request.headers.put(header.getKey().toLowerCase(), header.getValue());
		}
		decodeForm(request.query, request.fields);
		if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
			decodeForm(request.body, request.fields);
		} else if (contentType != null && contentType.startsWith("multipart/form-data")) {
			decodeMultipart(raw, contentType, request);
		}
		requests.add(request);

		byte[] body;
		String type;
		synchronized (this) {
			String key = method + " " + path;
			key = answers.containsKey(key + "?" + request.query) ? key + "?" + request.query : key;
			body = answers.get(key);
			type = types.get(key);
		}
		File file = folder == null ? null : new File(folder, method + path);
		if (body == null && file != null && file.isFile()) {
			body = Files.readAllBytes(file.toPath());
			type = file.getName().endsWith(".png") ? "image/png" : "application/json; charset=UTF-8";
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	private static void decodeForm(String text, List<String[]> fields) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.add(new String[] {URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8")});
		}
	}

	private static void decodeMultipart(byte[] raw, String contentType, Request request) {
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
		// ISO-8859-1 keeps one char per byte, so parts can be cut as text and their bytes recovered.
		String text = new String(raw, StandardCharsets.ISO_8859_1);
		Pattern name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
		for (String part : text.split("--" + Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			Matcher matcher = name.matcher(part.substring(0, split));
			if (!matcher.find()) {
				continue;
			}
			String value = part.substring(split + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
			request.fields.add(new String[] {matcher.group(1),
					new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)});
			if (matcher.group(3) != null) {
				if (!request.fileNames.containsKey(matcher.group(1))) {
					request.fileNames.put(matcher.group(1), new ArrayList<String>());
				}
				request.fileNames.get(matcher.group(1)).add(matcher.group(3));
			}
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
