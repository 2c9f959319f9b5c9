package com.caldenor.pennapp.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for every server the app's URLs name: the calendar feed, the RSS feed behind
 * pipe.php, event images, and the app's own pages (check_attend, attend, get_attends,
 * add_comment, get_comments, add_pic, get_pics). It listens on 127.0.0.1 only and is reached as
 * the JVM's HTTP proxy, so the URLs in the app stay as they are. The app's pages are answered by
 * path whatever the host, with their state in memory; any other URL is served from
 * stubs/data/HOST/PATH (a path ending in '/' reads the file "index" there).
 */
public class StubServer {
	private static final File DATA = new File("stubs/data");
	private static StubServer running;

	private final HttpServer server;
	// event hash -> ids of the phones that said they attend, in the order they said it
	private final Map<String, List<String>> attends = new HashMap<>();
	// event hash -> uploaded comment files, and uploaded pictures
	private final Map<String, List<byte[]>> comments = new HashMap<>();
	private final Map<String, List<byte[]>> pics = new HashMap<>();

	private StubServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts the server once and points the JVM's HTTP proxy at it. */
	public static synchronized StubServer start() throws IOException {
		if (running == null)
			running = new StubServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(running.server.getAddress().getPort()));
		return running;
	}

	/** Forgets every attendance, comment and picture. */
	public synchronized void reset() {
		attends.clear();
		comments.clear();
		pics.clear();
	}

	public synchronized List<String> attendees(int eventHash) {
		return new ArrayList<>(attends.getOrDefault(String.valueOf(eventHash), List.of()));
	}

	public synchronized List<byte[]> comments(int eventHash) {
		return new ArrayList<>(comments.getOrDefault(String.valueOf(eventHash), List.of()));
	}

	public synchronized List<byte[]> pictures(int eventHash) {
		return new ArrayList<>(pics.getOrDefault(String.valueOf(eventHash), List.of()));
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			byte[] body = exchange.getRequestBody().readAllBytes();
			URI uri = exchange.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost()
					: exchange.getRequestHeaders().getFirst("Host").replaceAll(":.*", "");
			byte[] answer;
			synchronized (this) {
				answer = answer(host, uri, exchange.getRequestHeaders().getFirst("Content-Type"), body);
			}
			if (answer == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, answer.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(answer);
				}
			}
		} finally {
			exchange.close();
		}
	}

	private byte[] answer(String host, URI uri, String contentType, byte[] body) throws IOException {
		String path = uri.getPath();
		Map<String, String> query = query(uri.getRawQuery());
		String hash = query.get("event_hash");
		String page = path.substring(path.lastIndexOf('/') + 1);
		switch (page) {
		case "check_attend.php":
			return text(attends.getOrDefault(hash, List.of()).contains(query.get("id")) ? "1" : "0");
		case "attend.php":
			attends.computeIfAbsent(hash, k -> new ArrayList<>()).add(query.get("id"));
			return text("OK");
		case "get_attends.php":
			return lines(attends.getOrDefault(hash, List.of()));
		case "add_comment.php":
			return upload(comments, multipart(contentType, body), "user_comment");
		case "get_comments.php":
			return lines(urls("http://" + host + "/comments/", hash, comments, ".txt"));
		case "add_pic.php":
			return upload(pics, multipart(contentType, body), "user_pic");
		case "get_pics.php":
			return lines(urls("http://" + host + "/pics/", hash, pics, ".jpg"));
		case "pipe.php":
			URI feed = URI.create(query.get("url"));
			return file(feed.getHost(), feed.getPath());
		default:
			if (path.startsWith("/comments/") || path.startsWith("/pics/")) {
				// HASH_N.ext: the N-th upload for that event
				String[] name = page.replaceAll("\\..*", "").split("_");
				List<byte[]> stored = (path.startsWith("/comments/") ? comments : pics).get(name[0]);
				int n = Integer.parseInt(name[1]);
				return stored == null || n >= stored.size() ? null : stored.get(n);
			}
			return file(host, path);
		}
	}

	private static byte[] upload(Map<String, List<byte[]>> store, Map<String, byte[]> form, String filePart) {
		String hash = new String(form.get("event_hash"), StandardCharsets.UTF_8);
		store.computeIfAbsent(hash, k -> new ArrayList<>()).add(form.get(filePart));
		return text("OK");
	}

	// one URL per upload, each with its own last path segment, since the app caches by it
	private static List<String> urls(String base, String hash, Map<String, List<byte[]>> store, String ext) {
		List<String> urls = new ArrayList<>();
		for (int i = 0; i < store.getOrDefault(hash, List.of()).size(); i++)
			urls.add(base + hash + "_" + i + ext);
		return urls;
	}

	private static byte[] file(String host, String path) throws IOException {
		File f = new File(new File(DATA, host), path.endsWith("/") ? path + "index" : path);
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	private static byte[] text(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] lines(List<String> lines) {
		StringBuilder s = new StringBuilder();
		for (String line : lines)
			s.append(line).append('\n');
		return text(s.toString());
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	/** The parts of a multipart/form-data body by name: a field's text or a file's content. */
	static Map<String, byte[]> multipart(String contentType, byte[] body) {
		byte[] boundary = text("--" + contentType.replaceAll(".*boundary=", ""));
		Map<String, byte[]> parts = new HashMap<>();
		int start = indexOf(body, boundary, 0);
		while (start >= 0) {
			int headStart = start + boundary.length + 2;
			int headEnd = indexOf(body, text("\r\n\r\n"), headStart);
			int next = indexOf(body, boundary, headStart);
			if (headEnd < 0 || next < 0)
				break;
			String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
			parts.put(name, Arrays.copyOfRange(body, headEnd + 4, next - 2));
			start = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++)
				if (data[i + j] != part[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
