/*
 * Sends one HTTP POST and returns the response body as a string, or the sentinel "error exception"
 * when anything fails along the way.
 */
package com.rallevel.vxin.conference.api;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPoster {
	public static String post(String url, String content) {

		DataOutputStream outputStream = null;

		InputStream inputStream = null;

		String responseMessage = "";

		HttpURLConnection connection = null;
		try {

			connection = (HttpURLConnection) new URL(url).openConnection();

			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Charset", "UTF-8");
			// The connect and read steps each time out after 10 seconds. A timeout surfaces as an
			// exception and therefore as the sentinel.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			outputStream = new DataOutputStream(connection.getOutputStream());
			// Null or empty content sends no bytes, but the request is still a POST with output
			// enabled.
			if (content != null && !"".equals(content)) {
				outputStream.write(content.getBytes());
			}

			// getInputStream throws for HTTP status 400 or above, so error responses also come
			// back as the sentinel.
			inputStream = connection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			String line;
			StringBuilder sb = new StringBuilder();

			while ((line = reader.readLine()) != null) {
				// readLine strips line breaks, so a multi-line body is returned joined without
				// them.
				sb.append(line);
			}
			responseMessage = sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
			responseMessage = "error exception";
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					// A failed close replaces even a fully read body with the sentinel.
					responseMessage = "error exception";
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
					responseMessage = "error exception";
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		return responseMessage;

	}
}
