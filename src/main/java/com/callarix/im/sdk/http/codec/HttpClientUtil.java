package com.callarix.im.sdk.http.codec;

import com.callarix.im.sdk.http.util.HttpLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Form and raw-body POSTs to the message server (10 s timeouts). */
public class HttpClientUtil {

	private static final int TIMEOUT = 10000;

	/** POSTs the map as a form; returns the reply, or "" when the request fails. */
	public static String sendPostRequest(String url, Map<String, String> params,
			String charset2Encode, String charset2Decode) {
		String result = post(url, form(params, charset2Encode), charset2Encode,
				charset2Decode, true);
		return result == null ? "" : result;
	}

	/** POSTs the map as a form; returns the reply, or null when the request fails. */
	public static String sendPostRequest1(String url, Map<String, String> params,
			String charset2Encode, String charset2Decode) {
		return post(url, form(params, charset2Encode), charset2Encode,
				charset2Decode, true);
	}

	/**
	 * POSTs body as it is; isForm sends it as a form ("a=b&c=d"), otherwise as plain text.
	 * Returns the reply, or null when the request fails.
	 */
	public static String sendPostRequest(String url, String body, boolean isForm) {
		return post(url, body, "UTF-8", "UTF-8", isForm);
	}

	private static String form(Map<String, String> params, String enc) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			try {
				for (Map.Entry<String, String> e : params.entrySet()) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					sb.append(URLEncoder.encode(e.getKey(), enc == null ? "UTF-8" : enc))
							.append('=')
							.append(URLEncoder.encode(e.getValue() == null ? ""
									: e.getValue(), enc == null ? "UTF-8" : enc));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	private static String post(String url, String body, String enc, String dec,
			boolean isForm) {
		long t0 = System.currentTimeMillis();
		String result = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					(isForm ? "application/x-www-form-urlencoded" : "text/plain")
							+ ";charset=" + (enc == null ? "UTF-8" : enc));
			byte[] data = (body == null ? "" : body).getBytes(enc == null ? "UTF-8" : enc);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream()
					: conn.getErrorStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			if (in != null) {
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
				in.close();
			}
			result = new String(buf.toByteArray(), dec == null ? "UTF-8" : dec);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			HttpLogUtil.writeLog(url, body, result, t0, System.currentTimeMillis());
		}
		return result;
	}
}
