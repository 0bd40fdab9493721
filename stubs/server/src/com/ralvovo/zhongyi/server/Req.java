/*
 * Reads the exchange in its constructor. The query and then a url-encoded body fill params, with
 * later keys overwriting earlier ones. A multipart body is split in Latin-1 so file bytes keep
 * their values, and parts with a filename go into files by field name.
 */
package com.ralvovo.zhongyi.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One request of the stand-in server: its path (with // folded), its params (query, form or multipart) and files. */
class Req {
	static final Charset UTF8 = StandardCharsets.UTF_8, LATIN1 = StandardCharsets.ISO_8859_1;

	final String path;
	final Map<String, String> params = new HashMap<>();
	final Map<String, List<Part>> files = new HashMap<>();

	static class Part {
		final String filename;
		final byte[] bytes;
		Part(String filename, byte[] bytes) { this.filename = filename; this.bytes = bytes; }
	}

	Req(HttpExchange ex) throws IOException {
		path = URLDecoder.decode(ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/"), UTF8);
		form(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (ct != null && ct.startsWith("multipart/") && ct.contains("boundary=")) {
			multipart(body, ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
		} else if (body.length > 0) {
			form(new String(body, UTF8));
		}
	}

	private void form(String s) {
		if (s == null) return;
		for (String kv : s.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			params.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF8));
		}
	}

	private void multipart(byte[] body, String boundary) {
		for (String part : new String(body, LATIN1).split(Pattern.quote("--" + boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h), val = part.substring(h + 4);
			if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
			String name = attr(head, "name"), filename = attr(head, "filename");
			if (name == null) continue;
			byte[] bytes = val.getBytes(LATIN1);
			if (filename != null) files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Part(new String(filename.getBytes(LATIN1), UTF8), bytes));
			else params.put(name, new String(bytes, UTF8));
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}
}
