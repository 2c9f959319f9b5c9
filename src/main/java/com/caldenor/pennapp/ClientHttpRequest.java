/*
 * Builds a multipart/form-data POST body by hand and hands back the response stream. Each map
 * entry becomes one part: a delimiter line, then a Content-Disposition header naming the key. A
 * File value adds its file name and a content type guessed from that name, then its raw bytes. Any
 * other value is written as its toString text in UTF-8. Parts are written in the map's iteration
 * order, and the body ends with the closing delimiter.
 */
package com.caldenor.pennapp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * Posts a form as multipart/form-data. A File value is sent as a file part with its name and
 * content, any other value as the text of its toString().
 */
public class ClientHttpRequest {

	public static InputStream post(URL url, Map parameters) throws IOException {
		// A new boundary is made for every call from the millisecond clock, and the Content-Type
		// header below announces it to the server.
		String boundary = "----PennAppBoundary" + System.currentTimeMillis();
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		OutputStream out = connection.getOutputStream();
		for (Object o : parameters.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"";
			if (entry.getValue() instanceof File) {
				File f = (File) entry.getValue();
				// A name with no known extension gives null, so such a part is sent as
				// application/octet-stream.
				String type = URLConnection.guessContentTypeFromName(f.getName());
				out.write((head + "; filename=\"" + f.getName() + "\"\r\nContent-Type: "
						+ (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(f);
				byte[] buffer = new byte[2048];
				int count;
				// The file is copied 2048 bytes at a time, so its size never has to fit in memory
				// at once.
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				in.close();
			} else {
				out.write((head + "\r\n\r\n" + entry.getValue()).getBytes("UTF-8"));
			}
			// Each part's bytes must be followed by CRLF before the next delimiter; multipart
			// framing takes that CRLF as part of the delimiter, not of the body.
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The trailing "--" marks this as the closing delimiter that ends the multipart body.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();

		// Reading the response is what sends the request, so it happens here for every caller.
		return connection.getInputStream();
	}
}
