package com.rallevel.vxin;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The stub server's own paths (/stubserver/NAME) that set up or read what the app's jobs left there. */
public final class ShellServer {

	private ShellServer() {
	}

	/** GET /stubserver/NAME?k=v&...; the reply text, or null. */
	public static String admin(String name, String... keyValues) {
		try {
			StringBuilder q = new StringBuilder();
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				q.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
						.append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
			}
			String host = System.getProperty("server.host", "127.0.0.1");
			HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + ":8080/stubserver/" + name + "?" + q)
					.openConnection();
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} finally {
				c.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
