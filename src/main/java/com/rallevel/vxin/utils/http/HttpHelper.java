/*
 * Sends HTTP requests through xUtils after a network check, turning a parameter map into either a
 * URL query string or a single UTF-8 body. request picks the path by RequestMethod, and
 * doSendWithQuery and doSendWithBody shape the parameters. doSend then creates a fresh HttpUtils
 * per request and wraps the caller's HttpCallback in an HttpCallbackAdapter, which also gets the
 * URL for logging.
 */
package com.rallevel.vxin.utils.http;

import android.content.Context;
import android.net.Uri;

import com.rallevel.vxin.notice.utils.NetworkUtils;
import com.rallevel.vxin.utils.logger.AppLogger;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.nio.charset.UnsupportedCharsetException;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.StringEntity;

public class HttpHelper {

	public static void request(Context context, RequestMethod requestMethod,
			String url, Map params, HttpCallback callback) {
		// With no network the method returns without calling any callback method, so callers get
		// no onFailure in that case.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			return;
		}
		switch (requestMethod) {
		case GET:
			doSendWithQuery(HttpMethod.GET, url, params, callback, false);
			break;
		case POST:
			doSendWithBody(HttpMethod.POST, url, params, callback, false);
			break;
		default:
			break;
		}
	}

	private static void doSend(HttpMethod method, String url, RequestParams params,
							   HttpCallback callback, boolean isCache) {
		HttpUtils httpUtils = new HttpUtils();
		HttpCallbackAdapter httpCallback = new HttpCallbackAdapter(callback, url);
		httpUtils.send(method, url, params, httpCallback, isCache);
	}

	static void doSendWithQuery(HttpMethod method, String url, Map params,
									   HttpCallback callback, boolean isCache) {
		StringBuilder sb = new StringBuilder(url);

		if (params != null && params.size() > 0) {
			sb.append("?");
			Set<String> keys = params.keySet();
			for (String key : keys) {
				// Keys are appended raw and values go through Uri.encode and must be Strings; for
				// {a="x y", b="1"} the URL becomes url?a=x%20y&b=1, in the map's iteration order.
				sb.append(key).append("=").append(Uri.encode((String) params.get(key))).append("&");
			}
			// Removes the trailing & left by the last pair.
			sb.deleteCharAt(sb.length() - 1);
		}

		doSend(method, sb.toString(), new RequestParams(), callback, isCache);
	}

	static void doSendWithBody(HttpMethod method, String url, Map params,
			HttpCallback callback, boolean isCache) {
		RequestParams rp = new RequestParams();
		// Only a map holding exactly one key, xml or json, yields a body; any other map, or a
		// failed StringEntity, sends an empty body.
		if (params != null && params.size() == 1 && params.containsKey("xml")) {
			String xml = (String) params.get("xml");
			try {
				rp.setBodyEntity(new StringEntity(xml, "utf-8"));
				AppLogger.logDebugTagged("http", "request url=" + url + "\r\n"
						+ (String) params.get("xml"));
			} catch (UnsupportedCharsetException e) {
				e.printStackTrace();
			}

		} else if (params != null && params.size() == 1
				&& params.containsKey("json")) {
			String json = (String) params.get("json");
			try {
				rp.setBodyEntity(new StringEntity(json, "utf-8"));
				AppLogger.logDebugTagged("http", "request url=" + url + "\r\n"
						+ (String) params.get("json"));
			} catch (UnsupportedCharsetException e) {
				e.printStackTrace();
			}
		} else if (params != null) {
			params.size();
		}
		doSend(method, url, rp, callback, isCache);
	}
}
